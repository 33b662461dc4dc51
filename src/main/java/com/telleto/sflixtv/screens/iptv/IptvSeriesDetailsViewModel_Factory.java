/*
 * Builds IptvSeriesDetailsViewModel from a providerId and a seriesId given at call time, plus a
 * repository taken from the stored provider. It does not implement Dagger's Factory, because both
 * ids are only known when the view model is requested. IptvSeriesDetailsViewModel_Factory_Impl
 * wraps it and forwards create(providerId, seriesId) to get.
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
public final class IptvSeriesDetailsViewModel_Factory {
  private final Provider<IptvRepository> iptvRepositoryProvider;

  public IptvSeriesDetailsViewModel_Factory(Provider<IptvRepository> iptvRepositoryProvider) {
    this.iptvRepositoryProvider = iptvRepositoryProvider;
  }

  public IptvSeriesDetailsViewModel get(String providerId, String seriesId) {
    // Both ids are Strings, so swapping providerId and seriesId still compiles but builds a view
    // model for the wrong series. The repository is fetched on every call.
    return newInstance(providerId, seriesId, iptvRepositoryProvider.get());
  }

  public static IptvSeriesDetailsViewModel_Factory create(
      Provider<IptvRepository> iptvRepositoryProvider) {
    return new IptvSeriesDetailsViewModel_Factory(iptvRepositoryProvider);
  }

  public static IptvSeriesDetailsViewModel newInstance(String providerId, String seriesId,
      IptvRepository iptvRepository) {
    return new IptvSeriesDetailsViewModel(providerId, seriesId, iptvRepository);
  }
}
