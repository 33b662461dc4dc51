/*
 * Produces a ConfigApi from a Retrofit. The factory keeps only the Retrofit provider. Each get()
 * reads that provider and passes the result to NetworkModule.provideConfigApi, so the Retrofit
 * used depends on how the provider is bound. A null result throws.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.api.ConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideConfigApiFactory implements Factory<ConfigApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideConfigApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigApi get() {
    // The Retrofit is fetched on every call, not captured when the factory is built.
    return provideConfigApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideConfigApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideConfigApiFactory(retrofitProvider);
  }

  public static ConfigApi provideConfigApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideConfigApi(retrofit));
  }
}
