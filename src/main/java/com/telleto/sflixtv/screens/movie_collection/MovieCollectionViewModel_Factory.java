/*
 * Creates MovieCollectionViewModel from a collectionId given by the caller and a FilmRepository
 * fetched from the provider on each get call. It has no no-argument get and so does not implement
 * Dagger's Factory; MovieCollectionViewModel_Factory_Impl wraps it to supply the id.
 */
package com.telleto.sflixtv.screens.movie_collection;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Provider;

public final class MovieCollectionViewModel_Factory {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public MovieCollectionViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  /**
   * The repository is taken again on every call, so each view model receives whatever the provider
   * yields at that moment.
   */
  public MovieCollectionViewModel get(String collectionId) {
    return newInstance(collectionId, filmRepositoryProvider.get());
  }

  public static MovieCollectionViewModel_Factory create(
      Provider<FilmRepository> filmRepositoryProvider) {
    return new MovieCollectionViewModel_Factory(filmRepositoryProvider);
  }

  public static MovieCollectionViewModel newInstance(String collectionId,
      FilmRepository filmRepository) {
    return new MovieCollectionViewModel(collectionId, filmRepository);
  }
}
