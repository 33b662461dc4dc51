/*
 * Holds three state flows for app updates, each exposed through a read-only wrapper: a status flow
 * starting idle, a download progress flow starting at -1, and a pending asset flow starting null.
 * checkUpdates and installUpdate launch blocks on the IO dispatcher in the view model scope,
 * passing the model and a Context. resetInstallState clears the stored awaiting-install version in
 * UserPreferences and returns all three flows to their starting values.
 */
package com.telleto.sflix.core.presentation;

import android.content.Context;

import com.telleto.sflix.core.preferences.UserPreferences;
import com.telleto.sflix.core.updater.UpdateAsset;

import unnamed.ActionBlock;
import unnamed.BaseViewModel;
import unnamed.DispatcherHolder;
import unnamed.FlowUtils;
import unnamed.IoDispatcher;
import unnamed.LaunchScope;
import unnamed.MutableValueFlow;
import unnamed.ReadOnlyValueFlow;
import unnamed.TaskDispatcher;
import unnamed.UpdateCheckBlock;
import unnamed.UpdateIdleState;
import unnamed.UserDataRepository;
import unnamed.ValueFlowFactory;
import unnamed.ViewModelScopes;

/**
 * Activity-level ViewModel that tracks the app update status, the download
 * progress and the pending update asset.
 */
public final class MainViewModel extends BaseViewModel {

    /**
     * Volatile, so a write made on one thread is visible to reads on any other thread without
     * extra locking.
     */
    public volatile boolean inProgress;

    public final UserDataRepository repository;
    public final MutableValueFlow updateStatus;

    public final ReadOnlyValueFlow updateStatusFlow;

    public final MutableValueFlow downloadProgress;

    public final ReadOnlyValueFlow downloadProgressFlow;

    public final MutableValueFlow pendingAsset;

    public final ReadOnlyValueFlow pendingAssetFlow;

    public MainViewModel(UserDataRepository repository) {
        this.repository = repository;
        this.updateStatus = ValueFlowFactory.create(UpdateIdleState.INSTANCE);
        this.updateStatusFlow = new ReadOnlyValueFlow(this.updateStatus);
        // Progress starts at -1, the same value resetInstallState writes back.
        this.downloadProgress = ValueFlowFactory.create(Float.valueOf(-1.0f));
        this.downloadProgressFlow = new ReadOnlyValueFlow(this.downloadProgress);
        this.pendingAsset = ValueFlowFactory.create(null);
        this.pendingAssetFlow = new ReadOnlyValueFlow(this.pendingAsset);
    }

    /**
     * Static entry point taking the model explicitly; the UpdateCheckBlock receives both the model
     * and the context and runs on the IO dispatcher.
     */
    public static void checkUpdates(MainViewModel model, Context context) {
        // Dereferences model so a null argument fails with NullPointerException before a scope is
        // looked up or anything is launched.
        model.getClass();
        LaunchScope scope = ViewModelScopes.scopeOf(model);
        TaskDispatcher dispatcher = DispatcherHolder.DEFAULT;
        FlowUtils.launch(
                scope,
                IoDispatcher.INSTANCE,
                null,
                new UpdateCheckBlock(model, context, null),
                2
        );
    }

    /**
     * Clears the persisted awaiting-install version first, then restores the asset to null,
     * progress to -1 and the status to idle, matching the constructor's starting values.
     */
    public final void resetInstallState() {
        UserPreferences.INSTANCE.setAwaitingInstallPermissionVersion(null);
        this.pendingAsset.setValue(null);
        Float progress = -1.0f;
        MutableValueFlow progressState = this.downloadProgress;
        progressState.getClass();
        progressState.updateState(null, progress);
        MutableValueFlow statusState = this.updateStatus;
        statusState.getClass();
        statusState.updateState(null, UpdateIdleState.INSTANCE);
    }

    public final void installUpdate(Context context, UpdateAsset asset) {
        // Fails fast with NullPointerException on a null context before the install block is
        // launched.
        context.getClass();
        LaunchScope scope = ViewModelScopes.scopeOf(this);
        TaskDispatcher dispatcher = DispatcherHolder.DEFAULT;
        // The ActionBlock holds the asset, this model and the context, so it can update this
        // model's flows while running on the IO dispatcher.
        FlowUtils.launch(
                scope,
                IoDispatcher.INSTANCE,
                null,
                new ActionBlock(
                        asset,
                        this,
                        context,
                        null,
                        9
                ),
                2
        );
    }
}
