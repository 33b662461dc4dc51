/*
 * Builds a person's state by combining three sources: the mutable state and two mapLatest
 * projections of that same state, made by PeopleMapBlock with 0 and with 1. PeopleCombineBlock
 * merges them, and the result is shared eagerly in the view model scope, starting from the initial
 * state. The constructor then sets page to 1 and launches a LoadBlock for personId on the IO
 * dispatcher; that job is not kept.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;
import unnamed.DataFlow;
import unnamed.DispatcherHolder;
import unnamed.FilmRepositoryImpl;
import unnamed.FlowCombiner;
import unnamed.FlowUtils;
import unnamed.IoDispatcher;
import unnamed.LaunchScope;
import unnamed.LoadBlock;
import unnamed.MutableValueFlow;
import unnamed.PeopleCombineBlock;
import unnamed.PeopleInitialState;
import unnamed.PeopleMapBlock;
import unnamed.ReadOnlyValueFlow;
import unnamed.SharingPolicy;
import unnamed.SharingPolicyCompanion;
import unnamed.TaskDispatcher;
import unnamed.ValueFlowFactory;
import unnamed.ViewModelScopes;

/**
 * ViewModel responsible for loading and managing people data used in the SFlix app.
 *
 * <p>Starts loading the given person when created and tracks the current page.
 */
public final class PeopleViewModel extends BaseViewModel {

    public final String personId;

    public final FilmRepositoryImpl repository;

    public final MutableValueFlow _state;

    public final ReadOnlyValueFlow stateFlow;

    /**
     * Set to 1 in the constructor before loading starts.
     */
    public int page;

    public PeopleViewModel(String personId, FilmRepositoryImpl repository) {
        this.personId = personId;
        this.repository = repository;

        PeopleInitialState initial = PeopleInitialState.INSTANCE;
        this._state = ValueFlowFactory.create(initial);

        // Both projections read _state, so one state change re-runs both mapping blocks.
        DataFlow initialCombined = FlowUtils.mapLatest(_state, new PeopleMapBlock(this, null, 0));
        DataFlow thirdCombined = FlowUtils.mapLatest(_state, new PeopleMapBlock(this, null, 1));

        LaunchScope scope = ViewModelScopes.scopeOf(this);
        SharingPolicyCompanion companion = SharingPolicy.Companion;
        // Eager sharing starts collecting at construction, so the projections run before any UI
        // subscribes; readers see PeopleInitialState until the combiner emits.
        this.stateFlow = FlowUtils.stateIn(
                FlowCombiner.combine(_state, initialCombined, thirdCombined, new PeopleCombineBlock(4, null)),
                scope,
                SharingPolicyCompanion.EAGERLY,
                initial
        );

        page = 1;
        LaunchScope loadingScope = ViewModelScopes.scopeOf(this);
        TaskDispatcher dispatcher = DispatcherHolder.DEFAULT;
        // Launched after stateIn is set up, so the combined flow is already being collected when
        // this load changes the state.
        FlowUtils.launch(
                loadingScope,
                IoDispatcher.INSTANCE,
                null,
                new LoadBlock(
                        this,
                        personId,
                        null,
                        25
                ),
                2
        );
    }
}
