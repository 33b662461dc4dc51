/*
 * Adapts GenreViewModel_Factory to the GenreViewModelFactory interface, so callers supply a genre
 * ID at runtime while the FilmRepository comes from the graph. Both static methods wrap one new
 * adapter in an InstanceFactory, which returns that same adapter on every get(); they differ only
 * in the provider type returned.
 */
package com.telleto.sflixtv.screens.genre;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class GenreViewModel_GenreViewModelFactory_Impl implements GenreViewModel.GenreViewModelFactory {
  private final GenreViewModel_Factory delegateFactory;

  GenreViewModel_GenreViewModelFactory_Impl(GenreViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public GenreViewModel create(String genreId) {
    return delegateFactory.get(genreId);
  }

  public static Provider<GenreViewModel.GenreViewModelFactory> create(
      GenreViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new GenreViewModel_GenreViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<GenreViewModel.GenreViewModelFactory> createFactoryProvider(
      GenreViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new GenreViewModel_GenreViewModelFactory_Impl(delegateFactory));
  }
}
