/*
 * Produces an IptvApi from a Retrofit. The factory keeps only the Retrofit provider. Each get()
 * passes that provider's value to NetworkModule.provideIptvApi, so which Retrofit is used depends
 * on how the provider is bound. A null result throws.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.api.IptvApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIptvApiFactory implements Factory<IptvApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideIptvApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IptvApi get() {
    // The Retrofit is fetched anew on each call.
    return provideIptvApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideIptvApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideIptvApiFactory(retrofitProvider);
  }

  public static IptvApi provideIptvApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideIptvApi(retrofit));
  }
}
