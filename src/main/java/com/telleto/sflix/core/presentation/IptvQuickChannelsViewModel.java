/*
 * Keeps a quick-channel list state in a mutable flow and exposes it read-only through
 * getStateFlow. Further channels are fetched on demand: loadMore first switches the state to
 * loading with a compare-and-set loop. It then launches an ActionBlock in the view model scope
 * with the query and the state snapshot taken before that switch.
 */
package com.telleto.sflix.core.presentation;

import unnamed.ActionBlock;
import unnamed.BaseViewModel;
import unnamed.EmptyItemList;
import unnamed.FlowUtils;
import unnamed.IptvRepository;
import unnamed.LaunchedJob;
import unnamed.MutableValueFlow;
import unnamed.QuickChannelsState;
import unnamed.ReadOnlyValueFlow;
import unnamed.ValueFlow;
import unnamed.ValueFlowFactory;
import unnamed.ViewModelScopes;

/**
 * ViewModel used for the Quick Channels UI.
 *
 * <p>Holds the channel list state and loads further channels on request.
 */
public final class IptvQuickChannelsViewModel extends BaseViewModel {

    public final IptvRepository channelSource;

    public final MutableValueFlow _state;

    public final ReadOnlyValueFlow stateFlow;

    public LaunchedJob currentJob;

    public IptvQuickChannelsViewModel(IptvRepository channelSource) {
        this.channelSource = channelSource;
        this._state = ValueFlowFactory.create(new QuickChannelsState(EmptyItemList.INSTANCE, 0, true, false, false, null));
        this.stateFlow = new ReadOnlyValueFlow(_state);
    }

    public final ValueFlow getStateFlow() {
        return stateFlow;
    }

    public final void loadMore(String query) {
        MutableValueFlow state = this._state;
        QuickChannelsState value = (QuickChannelsState) state.getValue();
        // Ignored while a load is already running or once the state reports no more channels, so
        // calls made during a load do nothing.
        if (!value.isLoading && value.hasMore) {
            // Atomically mark the state as loading before launching the request
            Object current;
            // If another writer changes the state between the read and compareAndSet, the loop
            // rereads and retries, so that concurrent update is not overwritten.
            while (!state.compareAndSet(current = state.getValue(), QuickChannelsState.copy((QuickChannelsState) current, null, 0, false, true, false, null, 23))) {}
            // The block gets value, the snapshot read before the loading flag was set, not the
            // updated state.
            FlowUtils.launch(ViewModelScopes.scopeOf(this), null, null, new ActionBlock(this, query, value, null, 5), 3);
        }
    }

}
