/*
 * Adapts IptvSeriesViewModel_Factory to the IptvSeriesViewModel.Factory interface, which callers
 * use to supply providerId. Both static methods wrap one new adapter in an InstanceFactory, so the
 * returned provider hands out that same adapter on every get. They differ only in whether the
 * returned Provider type is javax.inject or dagger.internal.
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
public final class IptvSeriesViewModel_Factory_Impl implements IptvSeriesViewModel.Factory {
  private final IptvSeriesViewModel_Factory delegateFactory;

  IptvSeriesViewModel_Factory_Impl(IptvSeriesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public IptvSeriesViewModel create(String providerId) {
    return delegateFactory.get(providerId);
  }

  public static Provider<IptvSeriesViewModel.Factory> create(
      IptvSeriesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new IptvSeriesViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<IptvSeriesViewModel.Factory> createFactoryProvider(
      IptvSeriesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new IptvSeriesViewModel_Factory_Impl(delegateFactory));
  }
}
