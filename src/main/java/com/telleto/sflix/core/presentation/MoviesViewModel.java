/*
 * Drives a paged movie catalog. It holds a state flow and a filter-state flow that starts as an
 * empty list, each exposed read-only, plus page, lastPage, genre and sortOrder fields that the
 * launched blocks receive through this. reload cancels any running catalog load, rewinds to page 1
 * and launches a fresh MoviesLoadBlock on the IO dispatcher, keeping its job so the next reload
 * can cancel it. The constructor runs reload once and also launches a separate LoadBlock whose job
 * is not kept.
 */
package com.telleto.sflix.core.presentation;

import com.telleto.sflix.core.model.film.CatalogSort;
import com.telleto.sflix.core.model.film.Genre;

import unnamed.BaseViewModel;
import unnamed.CancellableJob;
import unnamed.DispatcherHolder;
import unnamed.EmptyItemList;
import unnamed.FilmRepository;
import unnamed.FilmRepositoryImpl;
import unnamed.FlowUtils;
import unnamed.IoDispatcher;
import unnamed.LaunchScope;
import unnamed.LaunchedJob;
import unnamed.LoadBlock;
import unnamed.MoviesInitialState;
import unnamed.MoviesLoadBlock;
import unnamed.MoviesViewModelCompanion;
import unnamed.MutableValueFlow;
import unnamed.ReadOnlyValueFlow;
import unnamed.TaskDispatcher;
import unnamed.ValueFlowFactory;
import unnamed.ViewModelScopes;

/**
 * ViewModel that powers the Movies screen.
 *
 * <p>Loads the catalog page by page for the selected genre and sort order and exposes
 * the state through read-only flows.
 */
public final class MoviesViewModel extends BaseViewModel {

    private static final MoviesViewModelCompanion Companion = new MoviesViewModelCompanion();

    public final FilmRepository repository;

    public final MutableValueFlow _state;

    public final ReadOnlyValueFlow stateFlow;

    public final MutableValueFlow _filterState;

    public final ReadOnlyValueFlow filterStateFlow;

    /**
     * Pages start at 1, and reload sets the page back to 1 before each fresh load.
     */
    public int page;
    public Integer lastPage;
    /**
     * Only the most recent reload's job is kept here, so only that load can be cancelled by the
     * next reload.
     */
    public LaunchedJob loadJob;
    public Genre genre;
    public CatalogSort sortOrder;

    public MoviesViewModel(FilmRepositoryImpl repository) {
        this.repository = repository;
        this._state = ValueFlowFactory.create(MoviesInitialState.INSTANCE);
        this.stateFlow = new ReadOnlyValueFlow(_state);
        this._filterState = ValueFlowFactory.create(EmptyItemList.INSTANCE);
        this.filterStateFlow = new ReadOnlyValueFlow(_filterState);
        this.page = 1;
        // The sort starts as POPULAR while genre stays null until something assigns it.
        this.sortOrder = CatalogSort.POPULAR;

        // reload must run after page and sortOrder are set, since the block it launches holds this
        // view model and runs against these fields.
        reload();
        LaunchScope loadingScope = ViewModelScopes.scopeOf(this);
        TaskDispatcher dispatcher = DispatcherHolder.DEFAULT;
        // Independent of loadJob, so reload never cancels this load.
        FlowUtils.launch(loadingScope, IoDispatcher.INSTANCE, null, new LoadBlock(this, null, 21), 2);
    }

    public final void reload() {
        CancellableJob existing = loadJob;
        // Null on the first reload; afterwards cancelling the previous job keeps an older page
        // request from running alongside the new one.
        if (existing != null) {
            existing.cancel(null);
        }
        page = 1;
        LaunchScope scope = ViewModelScopes.scopeOf(this);
        TaskDispatcher dispatcher = DispatcherHolder.DEFAULT;
        // Storing the new job lets the next reload cancel it.
        loadJob = FlowUtils.launch(scope, IoDispatcher.INSTANCE, null, new MoviesLoadBlock(this, null), 2);
    }
}
