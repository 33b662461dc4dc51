/*
 * Builds IptvMoviesViewModel from a providerId given at call time and a repository taken from the
 * stored provider. It does not implement Dagger's Factory, because providerId is only known when
 * the view model is requested. IptvMoviesViewModel_Factory_Impl wraps it and forwards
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
public final class IptvMoviesViewModel_Factory {
  private final Provider<IptvRepository> iptvRepositoryProvider;

  public IptvMoviesViewModel_Factory(Provider<IptvRepository> iptvRepositoryProvider) {
    this.iptvRepositoryProvider = iptvRepositoryProvider;
  }

  public IptvMoviesViewModel get(String providerId) {
    // The repository is fetched on every call, and providerId is passed through unchanged, null
    // included.
    return newInstance(providerId, iptvRepositoryProvider.get());
  }

  public static IptvMoviesViewModel_Factory create(
      Provider<IptvRepository> iptvRepositoryProvider) {
    return new IptvMoviesViewModel_Factory(iptvRepositoryProvider);
  }

  public static IptvMoviesViewModel newInstance(String providerId,
      IptvRepository iptvRepository) {
    return new IptvMoviesViewModel(providerId, iptvRepository);
  }
}
