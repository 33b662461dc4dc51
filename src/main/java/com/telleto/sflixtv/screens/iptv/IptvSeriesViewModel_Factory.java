/*
 * Builds IptvSeriesViewModel from a providerId given at call time and a repository taken from the
 * stored provider. It does not implement Dagger's Factory, because providerId is only known when
 * the view model is requested. IptvSeriesViewModel_Factory_Impl wraps it and forwards
 * create(providerId) to get.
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
public final class IptvSeriesViewModel_Factory {
  private final Provider<IptvRepository> iptvRepositoryProvider;

  public IptvSeriesViewModel_Factory(Provider<IptvRepository> iptvRepositoryProvider) {
    this.iptvRepositoryProvider = iptvRepositoryProvider;
  }

  public IptvSeriesViewModel get(String providerId) {
    // The repository is fetched on every call, and providerId is passed through unchanged, null
    // included.
    return newInstance(providerId, iptvRepositoryProvider.get());
  }

  public static IptvSeriesViewModel_Factory create(
      Provider<IptvRepository> iptvRepositoryProvider) {
    return new IptvSeriesViewModel_Factory(iptvRepositoryProvider);
  }

  public static IptvSeriesViewModel newInstance(String providerId,
      IptvRepository iptvRepository) {
    return new IptvSeriesViewModel(providerId, iptvRepository);
  }
}
