/*
 * Creates MovieViewModel from a caller-supplied movieId and a FilmRepository taken from the
 * provider on each get call. Because get needs that id, it has no no-argument form and does not
 * implement Dagger's Factory; MovieViewModel_MovieViewModelFactory_Impl wraps it and passes the id
 * through.
 */
package com.telleto.sflixtv.screens.movie;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Provider;

public final class MovieViewModel_Factory {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public MovieViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  public MovieViewModel get(String movieId) {
    return newInstance(movieId, filmRepositoryProvider.get());
  }

  public static MovieViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider) {
    return new MovieViewModel_Factory(filmRepositoryProvider);
  }

  public static MovieViewModel newInstance(String movieId, FilmRepository filmRepository) {
    return new MovieViewModel(movieId, filmRepository);
  }
}
