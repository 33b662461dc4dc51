/*
 * Adapts IptvViewModel_Factory to the IptvViewModel.Factory interface, which callers use to supply
 * providerId. Both static methods wrap one new adapter in an InstanceFactory, so the returned
 * provider hands out that same adapter on every get. They differ only in whether the Provider type
 * is javax.inject or dagger.internal.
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
public final class IptvViewModel_Factory_Impl implements IptvViewModel.Factory {
  private final IptvViewModel_Factory delegateFactory;

  IptvViewModel_Factory_Impl(IptvViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public IptvViewModel create(String providerId) {
    return delegateFactory.get(providerId);
  }

  public static Provider<IptvViewModel.Factory> create(IptvViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new IptvViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<IptvViewModel.Factory> createFactoryProvider(
      IptvViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new IptvViewModel_Factory_Impl(delegateFactory));
  }
}
