/*
 * Builds PeopleViewModel instances from a caller-supplied id plus a FilmRepository taken from the
 * stored provider. The id is supplied with each call, while the repository is fetched from the
 * provider again every time.
 */
package com.telleto.sflixtv.screens.people;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Provider;

public final class PeopleViewModel_Factory {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public PeopleViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  /**
   * Asks the provider for the repository at call time and passes it with the id to newInstance.
   */
  public PeopleViewModel get(String id) {
    return newInstance(id, filmRepositoryProvider.get());
  }

  public static PeopleViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider) {
    return new PeopleViewModel_Factory(filmRepositoryProvider);
  }

  public static PeopleViewModel newInstance(String id, FilmRepository filmRepository) {
    return new PeopleViewModel(id, filmRepository);
  }
}
