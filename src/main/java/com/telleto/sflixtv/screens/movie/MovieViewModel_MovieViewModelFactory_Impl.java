/*
 * Implements MovieViewModel.MovieViewModelFactory by forwarding each create(movieId) call to a
 * MovieViewModel_Factory, which adds the FilmRepository and builds the view model.
 */
package com.telleto.sflixtv.screens.movie;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class MovieViewModel_MovieViewModelFactory_Impl implements MovieViewModel.MovieViewModelFactory {
  private final MovieViewModel_Factory delegateFactory;

  MovieViewModel_MovieViewModelFactory_Impl(MovieViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MovieViewModel create(String movieId) {
    return delegateFactory.get(movieId);
  }

  /**
   * Both static methods wrap one new instance in InstanceFactory, so every get on the returned
   * provider yields that same object; they differ only in returning a javax.inject or a
   * dagger.internal Provider.
   */
  public static Provider<MovieViewModel.MovieViewModelFactory> create(MovieViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MovieViewModel_MovieViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MovieViewModel.MovieViewModelFactory> createFactoryProvider(
      MovieViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MovieViewModel_MovieViewModelFactory_Impl(delegateFactory));
  }
}
