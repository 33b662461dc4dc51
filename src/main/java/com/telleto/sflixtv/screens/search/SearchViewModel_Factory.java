/*
 * Builds SearchViewModel instances for Dagger. Each get() call takes a FilmRepository from the
 * stored provider and passes it to the constructor, so every call makes a new view model. How long
 * the repository lives depends on the provider that backs it.
 */
package com.telleto.sflixtv.screens.search;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public SearchViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(filmRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider) {
    return new SearchViewModel_Factory(filmRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the view model without this
   * factory or a provider.
   */
  public static SearchViewModel newInstance(FilmRepository filmRepository) {
    return new SearchViewModel(filmRepository);
  }
}
