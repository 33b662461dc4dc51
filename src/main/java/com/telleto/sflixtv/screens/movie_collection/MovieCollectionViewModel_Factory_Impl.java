/*
 * Implements MovieCollectionViewModel.Factory by passing each create(collectionId) call to a
 * MovieCollectionViewModel_Factory, which adds the FilmRepository.
 */
package com.telleto.sflixtv.screens.movie_collection;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class MovieCollectionViewModel_Factory_Impl implements MovieCollectionViewModel.Factory {
  private final MovieCollectionViewModel_Factory delegateFactory;

  MovieCollectionViewModel_Factory_Impl(MovieCollectionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MovieCollectionViewModel create(String collectionId) {
    return delegateFactory.get(collectionId);
  }

  /**
   * Each of the two static methods builds one implementation and wraps it in InstanceFactory, so
   * the returned provider always hands back that single object. They differ only in the Provider
   * type returned: javax.inject here, dagger.internal in createFactoryProvider.
   */
  public static Provider<MovieCollectionViewModel.Factory> create(
      MovieCollectionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MovieCollectionViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MovieCollectionViewModel.Factory> createFactoryProvider(
      MovieCollectionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MovieCollectionViewModel_Factory_Impl(delegateFactory));
  }
}
