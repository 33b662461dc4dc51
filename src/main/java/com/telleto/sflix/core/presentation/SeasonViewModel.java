/*
 * Keeps one season's episodes in a flow that starts at SeasonLoading.INSTANCE. That flow passes
 * through an EpisodesTransform bound to this view model, and the result is shared lazily as a
 * read-only state in the view model scope. The constructor then launches a load on the IO
 * dispatcher. The task receives this view model and starts only after the show, season and
 * repository fields are set.
 */
package com.telleto.sflix.core.presentation;

import com.telleto.sflix.core.model.film.Season;
import com.telleto.sflix.core.model.film.TvShow;

import unnamed.BaseViewModel;
import unnamed.CoroutineOps;
import unnamed.EpisodesTransform;
import unnamed.FilmRepositoryImpl;
import unnamed.IoTaskDispatcher;
import unnamed.MutableStates;
import unnamed.MutableValueFlow;
import unnamed.ReadOnlyValueFlow;
import unnamed.SeasonLoading;
import unnamed.SharingMode;
import unnamed.SharingModes;
import unnamed.TaskDispatcher;
import unnamed.TaskDispatchers;
import unnamed.TaskScope;
import unnamed.TransformedFlow;
import unnamed.ViewModelScopes;
import unnamed.ViewModelTask;

/**
 * Episode state for one season of a TV show.
 */
public final class SeasonViewModel extends BaseViewModel {

  /** ID of the parent TV show. */
  public final String tvShowId;

  public final TvShow tvShow;

  public final Season season;

  public final FilmRepositoryImpl seasonRepository;

  public final MutableValueFlow episodesFlow;

  /** {@link #episodesFlow} passed through the episode transform, starting in the loading state. */
  public final ReadOnlyValueFlow episodesState;

  public SeasonViewModel(
      String tvShowId,
      TvShow tvShow,
      Season season,
      FilmRepositoryImpl seasonRepository) {
    super();
    this.tvShowId = tvShowId;
    this.tvShow = tvShow;
    this.season = season;
    this.seasonRepository = seasonRepository;

    SeasonLoading loading = SeasonLoading.INSTANCE;
    // The same loading instance seeds both the source flow and the shared state, so readers see
    // loading whether or not the transform has produced anything yet.
    episodesFlow = MutableStates.create(loading);
    TransformedFlow episodes =
        CoroutineOps.transform(
            episodesFlow,
            new EpisodesTransform(null, this, 7));
    TaskScope scope = ViewModelScopes.scopeOf(this);
    SharingMode.Companion.getClass();
    episodesState = CoroutineOps.toState(episodes, scope, SharingModes.LAZILY, loading);

    TaskScope loadScope = ViewModelScopes.scopeOf(this);
    TaskDispatcher defaultDispatcher = TaskDispatchers.DEFAULT;
    CoroutineOps.launch(
        loadScope,
        IoTaskDispatcher.INSTANCE,
        null,
        new ViewModelTask(this, null, 12),
        2);
  }

}
