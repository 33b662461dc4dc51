/*
 * Builds HomeViewModel instances for Dagger: get() takes a FilmRepository from the stored provider
 * and passes it to newInstance, which calls the constructor. create() wraps a provider in a new
 * factory, and newInstance lets a caller pass a repository directly.
 */
package com.telleto.sflixtv.screens.home;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public HomeViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // The provider is asked on every call, and each call builds a new HomeViewModel.
    return newInstance(filmRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider) {
    return new HomeViewModel_Factory(filmRepositoryProvider);
  }

  public static HomeViewModel newInstance(FilmRepository filmRepository) {
    return new HomeViewModel(filmRepository);
  }
}
