/*
 * Adapts IptvSeriesDetailsViewModel_Factory to the IptvSeriesDetailsViewModel.Factory interface,
 * which callers use to pass providerId and seriesId. Both static methods wrap one new adapter in
 * an InstanceFactory, so the returned provider gives back that same adapter on every get. They
 * differ only in whether the Provider type is javax.inject or dagger.internal.
 */
package com.telleto.sflixtv.screens.iptv;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IptvSeriesDetailsViewModel_Factory_Impl implements IptvSeriesDetailsViewModel.Factory {
  private final IptvSeriesDetailsViewModel_Factory delegateFactory;

  IptvSeriesDetailsViewModel_Factory_Impl(IptvSeriesDetailsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public IptvSeriesDetailsViewModel create(String providerId, String seriesId) {
    // The ids are forwarded in the same order they arrive, so the delegate receives providerId
    // first and seriesId second.
    return delegateFactory.get(providerId, seriesId);
  }

  public static Provider<IptvSeriesDetailsViewModel.Factory> create(
      IptvSeriesDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new IptvSeriesDetailsViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<IptvSeriesDetailsViewModel.Factory> createFactoryProvider(
      IptvSeriesDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new IptvSeriesDetailsViewModel_Factory_Impl(delegateFactory));
  }
}
