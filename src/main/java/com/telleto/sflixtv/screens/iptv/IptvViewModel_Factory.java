/*
 * Builds IptvViewModel from a providerId given at call time and a repository taken from the stored
 * provider. It does not implement Dagger's Factory, because providerId arrives only when the view
 * model is requested. IptvViewModel_Factory_Impl wraps it and forwards create(providerId) to get.
 */
package com.telleto.sflixtv.screens.iptv;

import com.telleto.sflixtv.repository.iptv.IptvRepository;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IptvViewModel_Factory {
  private final Provider<IptvRepository> iptvRepositoryProvider;

  public IptvViewModel_Factory(Provider<IptvRepository> iptvRepositoryProvider) {
    this.iptvRepositoryProvider = iptvRepositoryProvider;
  }

  public IptvViewModel get(String providerId) {
    // The repository is fetched on every call, and providerId is passed through unchanged.
    return newInstance(providerId, iptvRepositoryProvider.get());
  }

  public static IptvViewModel_Factory create(Provider<IptvRepository> iptvRepositoryProvider) {
    return new IptvViewModel_Factory(iptvRepositoryProvider);
  }

  public static IptvViewModel newInstance(String providerId, IptvRepository iptvRepository) {
    return new IptvViewModel(providerId, iptvRepository);
  }
}
