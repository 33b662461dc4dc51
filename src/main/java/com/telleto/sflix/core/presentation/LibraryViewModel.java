/*
 * Turns the user-data repository's state and a sort selection into two read-only flows shared in
 * the view model scope. libraryItems mirrors the repository's state flow. sortedItems reruns a
 * MapLatestBlock each time sortState changes. Both use whileSubscribed sharing and start from
 * fixed initial values until their upstream emits.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;
import unnamed.FilmRepository;
import unnamed.FilmRepositoryImpl;
import unnamed.FlowUtils;
import unnamed.LaunchScope;
import unnamed.LibraryListState;
import unnamed.MapLatestBlock;
import unnamed.MutableValueFlow;
import unnamed.ReadOnlyValueFlow;
import unnamed.SharingPolicy;
import unnamed.SharingPolicyCompanion;
import unnamed.UserDataInitialState;
import unnamed.UserDataRepository;
import unnamed.UserDataRepositoryImpl;
import unnamed.ValueFlowFactory;
import unnamed.ViewModelScopes;

/**
 * ViewModel responsible for managing the user's saved media library.
 * Exposes the user's data and the items for the selected sort as read-only flows.
 */
public final class LibraryViewModel extends BaseViewModel {

    public final FilmRepository repository;

    public final UserDataRepository userSession;

    public final MutableValueFlow sortState;

    public final ReadOnlyValueFlow libraryItems;

    public final ReadOnlyValueFlow sortedItems;

    public LibraryViewModel(FilmRepositoryImpl repository, UserDataRepository userSession) {
        this.repository = repository;
        this.userSession = userSession;
        // The sort selection starts at 0; writing a new value here re-triggers the mapping that
        // feeds sortedItems.
        this.sortState = ValueFlowFactory.create(0);

        // Requires the concrete UserDataRepositoryImpl: any other UserDataRepository fails this
        // cast with ClassCastException during construction.
        MutableValueFlow sessionFlow = ((UserDataRepositoryImpl) userSession).state;
        ReadOnlyValueFlow sessionFlowView = new ReadOnlyValueFlow(sessionFlow);
        LaunchScope scope = ViewModelScopes.scopeOf(this);
        SharingPolicyCompanion companion = SharingPolicy.Companion;
        // Until the repository flow emits, collectors see UserDataInitialState.INSTANCE.
        this.libraryItems = FlowUtils.stateIn(sessionFlowView, scope, SharingPolicyCompanion.whileSubscribed(companion, 2), UserDataInitialState.INSTANCE);

        // Each sortState value is mapped through MapLatestBlock, which holds this view model.
        // Collectors see the LibraryListState placeholder until the first mapped result arrives.
        this.sortedItems = FlowUtils.stateIn(
                FlowUtils.mapLatest(sortState, new MapLatestBlock(null, this, 5)),
                ViewModelScopes.scopeOf(this),
                SharingPolicyCompanion.whileSubscribed(companion, 2),
                new LibraryListState(null, 7));
    }
}
