/*
 * Produces an AccessApi from a Retrofit. The factory keeps only the Retrofit provider. Each get()
 * reads that provider and passes the result to NetworkModule.provideAccessApi, so which Retrofit
 * is used depends on how the provider is bound. A null result throws.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.api.AccessApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAccessApiFactory implements Factory<AccessApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAccessApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccessApi get() {
    // The Retrofit is fetched on every call rather than once at construction.
    return provideAccessApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAccessApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAccessApiFactory(retrofitProvider);
  }

  public static AccessApi provideAccessApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAccessApi(retrofit));
  }
}
