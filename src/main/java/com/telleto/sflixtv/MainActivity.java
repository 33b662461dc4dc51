/*
 * Hosts the app's Compose UI and reacts to picture-in-picture and resume events. onCreate installs
 * the splash screen and configures the system bars and window before super.onCreate. After that it
 * registers a callback, launches a block in the view model's scope and sets the composable
 * content. onCreate and onResume share one lazily resolved MainViewModel, and pipTransitioning is
 * a Compose state set when the system reports a move into picture-in-picture.
 */
package com.telleto.sflixtv;

import android.app.PictureInPictureUiState;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telleto.sflix.core.presentation.MainViewModel;

import unnamed.ActivityCallback;
import unnamed.BarStyle;
import unnamed.BarStyleFactory;
import unnamed.CloseableScope;
import unnamed.CommonUtils;
import unnamed.ComposeContentDefaults;
import unnamed.ComposeContentView;
import unnamed.ComposeLambda;
import unnamed.ComposeStates;
import unnamed.EdgeToEdgeDefaults;
import unnamed.Extensions;
import unnamed.IndexedLambda;
import unnamed.KotlinClasses;
import unnamed.LaunchBlock;
import unnamed.LazyViewModel;
import unnamed.MainContent;
import unnamed.MutableValue;
import unnamed.ResumableState;
import unnamed.RootContext;
import unnamed.SharedHolder;
import unnamed.SplashScreenApi31;
import unnamed.SplashScreenCompat;
import unnamed.SystemBarsSetup;
import unnamed.SystemBarsSetupApi26;
import unnamed.SystemBarsSetupApi28;
import unnamed.SystemBarsSetupApi29;
import unnamed.SystemBarsSetupApi30;
import unnamed.SystemBarsSetupBase;
import unnamed.TaskDispatcher;
import unnamed.TaskDispatchers;
import unnamed.UnaryFunction;
import unnamed.ViewModelSource;
import unnamed.ViewTreeLifecycle;
import unnamed.ViewTreeSavedState;
import unnamed.ViewTreeViewModelStore;
import unnamed.WindowApi29;

public final class MainActivity extends Hilt_MainActivity {
    public static final int $stable;
    public final LazyViewModel viewModel$delegate;
    public final MutableValue pipTransitioning;

    static {
        $stable = 0;
    }

    public MainActivity() {
        ViewModelSource factoryProducer = new ViewModelSource(0, this);
        // The view model is created on the first getValue call. The three ViewModelSource
        // producers all wrap this activity and differ only by index, and index 0 is passed as the
        // factory producer.
        viewModel$delegate = new LazyViewModel(KotlinClasses.of(MainViewModel.class), new ViewModelSource(1, this), factoryProducer, new ViewModelSource(2, this));
        // Starts as FALSE and is switched to TRUE from onPictureInPictureUiStateChanged.
        pipTransitioning = ComposeStates.mutableStateOf(Boolean.FALSE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        SplashScreenCompat.Companion.getClass();
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 31 ? new SplashScreenApi31(this) : new SharedHolder(25, this)).install();
        int lightScrim = EdgeToEdgeDefaults.lightScrim;
        BarStyleFactory styleFactory = BarStyle.Companion;
        UnaryFunction statusBarIsDark = new IndexedLambda(24);
        styleFactory.getClass();
        // The status bar style has zero for both scrim colours, while the navigation bar style
        // below uses the default light and dark scrims.
        BarStyle statusBarStyle = new BarStyle(0, 0, statusBarIsDark);
        int navigationLightScrim = EdgeToEdgeDefaults.lightScrim;
        int navigationDarkScrim = EdgeToEdgeDefaults.darkScrim;
        UnaryFunction navigationBarIsDark = new IndexedLambda(24);
        BarStyle navigationBarStyle = new BarStyle(navigationLightScrim, navigationDarkScrim, navigationBarIsDark);
        View decorView = getWindow().getDecorView();
        decorView.getClass();
        Resources resources = decorView.getResources();
        resources.getClass();
        // Darkness for each bar is evaluated here from the decor view's resources and handed to
        // setUp as plain booleans.
        boolean statusBarDark = (Boolean) statusBarIsDark.invoke(resources);
        Resources navigationResources = decorView.getResources();
        navigationResources.getClass();
        boolean navigationBarDark = (Boolean) navigationBarIsDark.invoke(navigationResources);
        SystemBarsSetup barsSetup;
        // Picks the setup for the highest matching level. For example, API 29 gets
        // SystemBarsSetupApi29, API 27 falls to SystemBarsSetupApi26, and anything below 26 uses
        // SystemBarsSetupBase.
        if (sdk >= 30) {
            barsSetup = new SystemBarsSetupApi30();
        } else if (sdk >= 29) {
            barsSetup = new SystemBarsSetupApi29();
        } else if (sdk >= 28) {
            barsSetup = new SystemBarsSetupApi28();
        } else if (sdk >= 26) {
            barsSetup = new SystemBarsSetupApi26();
        } else {
            barsSetup = new SystemBarsSetupBase();
        }
        Window window = getWindow();
        window.getClass();
        barsSetup.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        Window cutoutWindow = getWindow();
        cutoutWindow.getClass();
        barsSetup.adjustCutoutMode(cutoutWindow);
        if (sdk >= 29) {
            WindowApi29.configure(getWindow());
        }
        // Everything above runs before super.onCreate; the view-model access and content setup
        // come after it.
        super.onCreate(bundle);
        ActivityCallback callback = new ActivityCallback(this);
        v.add(callback);
        MainViewModel mainViewModel = (MainViewModel) viewModel$delegate.getValue();
        CloseableScope scope = Extensions.viewModelScope(mainViewModel);
        TaskDispatcher dispatcher = TaskDispatchers.shared;
        // Launches a LaunchBlock holding both the view model and this activity, in the scope
        // returned for the view model.
        CommonUtils.launch(scope, RootContext.INSTANCE, null, new LaunchBlock(mainViewModel, this, null, 5), 2);
        MainContent content = new MainContent(this, 0);
        ComposeLambda composable = new ComposeLambda(-601019061, true, content);
        ViewGroup.LayoutParams layoutParams = ComposeContentDefaults.layoutParams;
        // Reuse a compose root that is already attached to the content view
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeContentView existingView;
        // If the content frame's first child is already a ComposeContentView, only its content is
        // replaced. The method then returns, skipping the owner tags and setContentView.
        if (childAt instanceof ComposeContentView) {
            existingView = (ComposeContentView) childAt;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(composable);
            return;
        }
        ComposeContentView composeView = new ComposeContentView(this);
        composeView.setParentCompositionContext(null);
        composeView.setContent(composable);
        View rootView = getWindow().getDecorView();
        // Each owner tag is set on the decor view only when no owner is found yet, so an existing
        // owner is never replaced.
        if (ViewTreeLifecycle.findLifecycleOwner(rootView) == null) {
            rootView.setTag(R.id.view_tree_lifecycle_owner, this);
        }
        if (ViewTreeViewModelStore.findViewModelStoreOwner(rootView) == null) {
            rootView.setTag(R.id.view_tree_view_model_store_owner, this);
        }
        if (ViewTreeSavedState.findSavedStateRegistryOwner(rootView) == null) {
            rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
        }
        setContentView(composeView, ComposeContentDefaults.layoutParams);
    }

    @Override
    public final void onPictureInPictureUiStateChanged(PictureInPictureUiState pipUiState) {
        pipUiState.getClass();
        super.onPictureInPictureUiStateChanged(pipUiState);
        // The check applies only on API 35 and up; on older releases the state is left unchanged
        // here.
        if (Build.VERSION.SDK_INT >= 35 && pipUiState.isTransitioningToPip()) {
            pipTransitioning.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Nothing happens while in picture-in-picture. Otherwise handleResume runs only when the
        // view model's update state currently holds a ResumableState.
        if (!isInPictureInPictureMode()) {
            LazyViewModel lazyViewModel = viewModel$delegate;
            if (((MainViewModel) lazyViewModel.getValue()).updates.state.getValue() instanceof ResumableState) {
                MainViewModel.handleResume((MainViewModel) lazyViewModel.getValue(), this);
            }
        }
    }
}
