/*
 * Creates an IptvRepositoryImpl from an IptvApi supplied by the stored provider, which is read
 * anew on every get(); newInstance() skips the provider for direct construction.
 */
package com.telleto.sflixtv.repository.iptv;

import com.telleto.sflixtv.api.IptvApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IptvRepositoryImpl_Factory implements Factory<IptvRepositoryImpl> {
  private final Provider<IptvApi> iptvApiProvider;

  public IptvRepositoryImpl_Factory(Provider<IptvApi> iptvApiProvider) {
    this.iptvApiProvider = iptvApiProvider;
  }

  @Override
  public IptvRepositoryImpl get() {
    // Nothing is cached here, so two get() calls give two separate repositories.
    return newInstance(iptvApiProvider.get());
  }

  public static IptvRepositoryImpl_Factory create(Provider<IptvApi> iptvApiProvider) {
    return new IptvRepositoryImpl_Factory(iptvApiProvider);
  }

  public static IptvRepositoryImpl newInstance(IptvApi iptvApi) {
    return new IptvRepositoryImpl(iptvApi);
  }
}
