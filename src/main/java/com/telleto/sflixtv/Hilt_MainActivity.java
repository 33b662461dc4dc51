/*
 * Base activity that supplies a lazily built component manager and a view-model factory backed by
 * the activity component. It also keeps a shared holder whose extras are set in onCreate and
 * cleared in onDestroy, so the next onCreate fills them again. generatedComponent and the holder
 * lookup both go through the single manager returned by componentManager.
 */
package com.telleto.sflixtv;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Map;
import java.util.Objects;

import unnamed.ActivityComponentImpl;
import unnamed.CommonUtils;
import unnamed.ComponentManager;
import unnamed.ComponentProvider;
import unnamed.ContextAvailableListener;
import unnamed.FactoryEntryPoint;
import unnamed.KotlinClasses;
import unnamed.RetainedComponentViewModel;
import unnamed.SharedHolder;
import unnamed.ViewModelBuilderImpl;
import unnamed.ViewModelExtras;
import unnamed.ViewModelFactory;

public abstract class Hilt_MainActivity extends ComponentActivity implements ComponentProvider {
    public SharedHolder savedStateHandleHolder;
    /**
     * Volatile, so a thread that sees a non-null reference also sees the fully built manager
     * created under componentManagerLock.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_MainActivity() {
        j(new ContextAvailableListener(this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelFactory d() {
        // Wraps the superclass factory rather than replacing it. requireNonNull fails at once if
        // the superclass returns null, and the view-model keys and builder come from the activity
        // component found as a FactoryEntryPoint.
        ViewModelFactory defaultFactory = super.d();
        ActivityComponentImpl component = (ActivityComponentImpl) (FactoryEntryPoint) CommonUtils.getEntryPoint(FactoryEntryPoint.class, this);
        Map viewModelKeys = component.getViewModelKeys();
        ViewModelBuilderImpl builder = new ViewModelBuilderImpl(component.singletonComponent, component.retainedComponent);
        return new HiltViewModelFactory(viewModelKeys, Objects.requireNonNull(defaultFactory), builder);
    }

    public final ComponentManager componentManager() {
        if (componentManager == null) {
            Object lock;
            lock = componentManagerLock;
            synchronized (lock) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two managers.
                if (componentManager == null) {
                    componentManager = new ComponentManager(this, 0);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This is skipped when the application does not implement ComponentProvider, which leaves
        // savedStateHandleHolder null; onDestroy checks for that.
        if (getApplication() instanceof ComponentProvider) {
            ComponentManager retainedManager = (ComponentManager) componentManager().target;
            SharedHolder holder = ((RetainedComponentViewModel) ComponentManager.createViewModelProvider(retainedManager.owner, (Hilt_MainActivity) retainedManager.target).get(KotlinClasses.of(RetainedComponentViewModel.class))).savedStateHandleHolder;
            savedStateHandleHolder = holder;
            // Extras are set only when absent, so an existing value is never overwritten here.
            if ((ViewModelExtras) holder.extras == null) {
                holder.extras = e();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SharedHolder holder = savedStateHandleHolder;
        if (holder != null) {
            holder.extras = null;
        }
    }
}
