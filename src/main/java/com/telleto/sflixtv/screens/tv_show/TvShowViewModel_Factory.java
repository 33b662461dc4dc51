/*
 * Builds TvShowViewModel instances from an id supplied by the caller and a FilmRepository taken
 * from the stored provider on each get() call. This class does not implement Dagger's Factory.
 * TvShowViewModel_TvShowViewModelFactory_Impl wraps it and forwards create calls here.
 */
package com.telleto.sflixtv.screens.tv_show;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Provider;

public final class TvShowViewModel_Factory {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public TvShowViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  public TvShowViewModel get(String id) {
    return newInstance(id, filmRepositoryProvider.get());
  }

  public static TvShowViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider) {
    return new TvShowViewModel_Factory(filmRepositoryProvider);
  }

  /**
   * Static, so a caller with a repository in hand can build the view model directly.
   */
  public static TvShowViewModel newInstance(String id, FilmRepository filmRepository) {
    return new TvShowViewModel(id, filmRepository);
  }
}
