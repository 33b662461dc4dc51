/*
 * Builds ProvidersViewModel instances for Dagger. Each get() call takes a FilmRepository from the
 * stored provider and passes it to the constructor, so every call makes a new view model. How long
 * the repository lives depends on the provider that backs it.
 */
package com.telleto.sflixtv.screens.providers;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProvidersViewModel_Factory implements Factory<ProvidersViewModel> {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public ProvidersViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  @Override
  public ProvidersViewModel get() {
    return newInstance(filmRepositoryProvider.get());
  }

  public static ProvidersViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider) {
    return new ProvidersViewModel_Factory(filmRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the view model without this
   * factory or a provider.
   */
  public static ProvidersViewModel newInstance(FilmRepository filmRepository) {
    return new ProvidersViewModel(filmRepository);
  }
}
