/*
 * Builds a GenreViewModel from a runtime genre ID and a FilmRepository taken from the stored
 * provider. Unlike the other factories it does not implement Factory, because get() needs the
 * genre ID as an argument.
 */
package com.telleto.sflixtv.screens.genre;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Provider;

public final class GenreViewModel_Factory {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public GenreViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  public GenreViewModel get(String genreId) {
    return newInstance(genreId, filmRepositoryProvider.get());
  }

  public static GenreViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider) {
    return new GenreViewModel_Factory(filmRepositoryProvider);
  }

  public static GenreViewModel newInstance(String genreId, FilmRepository filmRepository) {
    return new GenreViewModel(genreId, filmRepository);
  }
}
