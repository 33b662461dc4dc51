/*
 * Drives a paged TV show catalogue. The genre and sort option flows start as TvShowsLoading and
 * EmptyItems, each behind a read-only view, while currentPage and sortOrder start at 1 and
 * POPULAR. Page loads run as TvShowsPageLoader tasks on the IO dispatcher. Before starting a new
 * load, reloadFirstPage cancels the one held in loadJob. The constructor triggers the first load
 * and then launches one more IO task.
 */
package com.telleto.sflix.core.presentation;

import com.telleto.sflix.core.model.film.CatalogSort;
import com.telleto.sflix.core.model.film.Genre;

import unnamed.BaseViewModel;
import unnamed.CancellableJob;
import unnamed.CoroutineOps;
import unnamed.EmptyItems;
import unnamed.FilmRepository;
import unnamed.FilmRepositoryImpl;
import unnamed.IoTaskDispatcher;
import unnamed.LaunchedJob;
import unnamed.MutableStates;
import unnamed.MutableValueFlow;
import unnamed.ReadOnlyValueFlow;
import unnamed.TaskDispatcher;
import unnamed.TaskDispatchers;
import unnamed.TaskScope;
import unnamed.TvShowsLoading;
import unnamed.TvShowsPageLoader;
import unnamed.TvShowsViewModelCompanion;
import unnamed.ViewModelAction;
import unnamed.ViewModelScopes;

/**
 * ViewModel backing the TV shows catalogue screen.
 */
public final class TvShowsViewModel extends BaseViewModel {

  private static final TvShowsViewModelCompanion Companion = new TvShowsViewModelCompanion();

  public Integer nextPage;

  public Genre selectedGenre;

  /** Currently running page load, if any. */
  public LaunchedJob loadJob;

  public final FilmRepository tvShowRepository;

  public final MutableValueFlow genresFlow;

  public final ReadOnlyValueFlow genresState;

  public final MutableValueFlow sortOptionsFlow;

  public final ReadOnlyValueFlow sortOptionsState;

  /**
   * Starts at 1, and each reloadFirstPage call puts it back to 1 before the new loader is
   * launched.
   */
  public int currentPage;

  public CatalogSort sortOrder;

  public TvShowsViewModel(FilmRepositoryImpl tvShowRepository) {
    super();
    this.tvShowRepository = tvShowRepository;
    this.genresFlow = MutableStates.create(TvShowsLoading.INSTANCE);
    genresState = new ReadOnlyValueFlow(this.genresFlow);
    sortOptionsFlow = MutableStates.create(EmptyItems.INSTANCE);
    sortOptionsState = new ReadOnlyValueFlow(sortOptionsFlow);
    currentPage = 1;
    this.sortOrder = CatalogSort.POPULAR;

    // Called only after the repository and both flows are set, because the loader it launches
    // receives this view model; loadJob is still null at this point, so nothing is cancelled.
    reloadFirstPage();

    TaskScope scope = ViewModelScopes.scopeOf(this);
    TaskDispatcher defaultDispatcher = TaskDispatchers.DEFAULT;
    CoroutineOps.launch(scope, IoTaskDispatcher.INSTANCE, null, new ViewModelAction(this, null, 10), 2);
  }

  /**
   * Cancels any running load and starts loading again from the first page.
   */
  public final void reloadFirstPage() {
    CancellableJob previous = this.loadJob;
    // The previous load is cancelled before another starts, so an older page load does not keep
    // running alongside the new one.
    if (previous != null) {
      previous.cancel(null);
    }
    currentPage = 1;
    TaskScope scope = ViewModelScopes.scopeOf(this);
    TaskDispatcher defaultDispatcher = TaskDispatchers.DEFAULT;
    // Stored so that the next reloadFirstPage call can cancel this job.
    this.loadJob =
        CoroutineOps.launch(
            scope,
            IoTaskDispatcher.INSTANCE,
            null,
            new TvShowsPageLoader(this, null),
            2);
  }
}
