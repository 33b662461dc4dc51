/*
 * Implements TvShowViewModel.TvShowViewModelFactory by forwarding create(id) to
 * TvShowViewModel_Factory.get, which adds the FilmRepository. Each view model built this way is
 * new, while the factory object itself is shared.
 */
package com.telleto.sflixtv.screens.tv_show;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class TvShowViewModel_TvShowViewModelFactory_Impl implements TvShowViewModel.TvShowViewModelFactory {
  private final TvShowViewModel_Factory delegateFactory;

  TvShowViewModel_TvShowViewModelFactory_Impl(TvShowViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TvShowViewModel create(String id) {
    return delegateFactory.get(id);
  }

  /**
   * Both static creators wrap one new instance in an InstanceFactory, so that provider returns the
   * same object on every get. They differ only in the Provider type they return.
   */
  public static Provider<TvShowViewModel.TvShowViewModelFactory> create(
      TvShowViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TvShowViewModel_TvShowViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TvShowViewModel.TvShowViewModelFactory> createFactoryProvider(
      TvShowViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TvShowViewModel_TvShowViewModelFactory_Impl(delegateFactory));
  }
}
