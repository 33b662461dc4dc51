/*
 * Injects the application's dependencies once, at the start of onCreate and before super.onCreate,
 * so TvApplication can use them in its own onCreate. It reads two worker providers and the
 * initializer from the generated app component. It then builds a map from worker class name to
 * provider for AppWorkerFactory and assigns both results to the TvApplication fields.
 */
package com.telleto.sflixtv;

import android.app.Application;

import com.telleto.sflix.core.di.AppInitializer;

import unnamed.AppComponent;
import unnamed.AppComponentImpl;
import unnamed.AppComponentManager;
import unnamed.AppWorkerFactory;
import unnamed.CompactMap;
import unnamed.ComponentProvider;
import unnamed.InstanceProvider;
import unnamed.SharedHolder;
import unnamed.SupportUtils;

public abstract class Hilt_TvApplication extends Application implements ComponentProvider {
    public boolean injected = false;
    public final AppComponentManager componentManager = new AppComponentManager(new SharedHolder(8, this));

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The injected flag keeps a repeated onCreate call from rebuilding the worker factory or
        // fetching a second initializer.
        if (!injected) {
            injected = true;
            // Worker class names paired with their factory providers
            Object[] workerEntries = new Object[4];
            workerEntries[0] = "com.telleto.sflixtv.engage.EngagePublishWorker";
            AppComponent component = (AppComponent) componentManager.generatedComponent();
            // This cast requires the concrete application to be TvApplication.
            TvApplication application = (TvApplication) this;
            AppComponentImpl componentImpl = (AppComponentImpl) component;
            InstanceProvider engageProvider = (InstanceProvider) (workerEntries[1] = componentImpl.engagePublishWorkerProvider);
            workerEntries[2] = "com.telleto.sflix.core.worker.SyncWorker";
            InstanceProvider syncProvider = (InstanceProvider) (workerEntries[3] = componentImpl.syncWorkerProvider);
            SupportUtils.checkEntryNotNull("com.telleto.sflixtv.engage.EngagePublishWorker", engageProvider);
            SupportUtils.checkEntryNotNull("com.telleto.sflix.core.worker.SyncWorker", syncProvider);
            CompactMap workerFactories = CompactMap.create(2, workerEntries, null);
            application.workerFactory = new AppWorkerFactory(workerFactories);
            application.appInitializer = (AppInitializer) componentImpl.appInitializerProvider.get();
        }
        super.onCreate();
    }
}
