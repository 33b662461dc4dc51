/*
 * Builds MoviesViewModel for Dagger. Each get call takes a FilmRepository from the provider stored
 * at construction and passes it to newInstance, which calls the constructor; the static create is
 * another way to build the factory from that provider.
 */
package com.telleto.sflixtv.screens.movies;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MoviesViewModel_Factory implements Factory<MoviesViewModel> {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public MoviesViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  @Override
  public MoviesViewModel get() {
    // The repository is fetched on each call, so each view model gets the provider's current
    // result.
    return newInstance(filmRepositoryProvider.get());
  }

  public static MoviesViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider) {
    return new MoviesViewModel_Factory(filmRepositoryProvider);
  }

  public static MoviesViewModel newInstance(FilmRepository filmRepository) {
    return new MoviesViewModel(filmRepository);
  }
}
