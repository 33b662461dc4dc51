/*
 * Adapts IptvMoviesViewModel_Factory to the IptvMoviesViewModel.Factory interface, which callers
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
public final class IptvMoviesViewModel_Factory_Impl implements IptvMoviesViewModel.Factory {
  private final IptvMoviesViewModel_Factory delegateFactory;

  IptvMoviesViewModel_Factory_Impl(IptvMoviesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public IptvMoviesViewModel create(String providerId) {
    return delegateFactory.get(providerId);
  }

  public static Provider<IptvMoviesViewModel.Factory> create(
      IptvMoviesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new IptvMoviesViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<IptvMoviesViewModel.Factory> createFactoryProvider(
      IptvMoviesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new IptvMoviesViewModel_Factory_Impl(delegateFactory));
  }
}
