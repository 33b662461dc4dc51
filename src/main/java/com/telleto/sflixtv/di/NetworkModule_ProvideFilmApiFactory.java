/*
 * Produces a FilmApi from a Retrofit. The factory keeps only the Retrofit provider. Each get()
 * passes that provider's value to NetworkModule.provideFilmApi, so the Retrofit used depends on
 * how the provider is bound. A null result throws.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.api.FilmApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFilmApiFactory implements Factory<FilmApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFilmApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FilmApi get() {
    // The Retrofit is fetched anew on each call.
    return provideFilmApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFilmApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFilmApiFactory(retrofitProvider);
  }

  public static FilmApi provideFilmApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFilmApi(retrofit));
  }
}
