/*
 * Builds TvShowsViewModel instances for injection. Each get() call fetches a FilmRepository from
 * the held provider and passes it to newInstance, so each call yields a new view model.
 */
package com.telleto.sflixtv.screens.tv_shows;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TvShowsViewModel_Factory implements Factory<TvShowsViewModel> {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public TvShowsViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  @Override
  public TvShowsViewModel get() {
    // The repository is fetched when get() runs, not when the factory is built, so the provider's
    // own scoping decides whether view models share one repository.
    return newInstance(filmRepositoryProvider.get());
  }

  public static TvShowsViewModel_Factory create(
      Provider<FilmRepository> filmRepositoryProvider) {
    return new TvShowsViewModel_Factory(filmRepositoryProvider);
  }

  public static TvShowsViewModel newInstance(FilmRepository filmRepository) {
    return new TvShowsViewModel(filmRepository);
  }
}
