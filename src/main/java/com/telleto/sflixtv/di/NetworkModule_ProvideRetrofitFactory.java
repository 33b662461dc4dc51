/*
 * Builds the main Retrofit from an OkHttpClient, a Gson instance and UserPreferences. Each get()
 * reads the three providers and passes them to NetworkModule.provideRetrofit, rejecting a null
 * result. Because the client comes from the OkHttpClient provider, this Retrofit uses whatever
 * interceptors that factory assembled, including the auth-expired one.
 */
package com.telleto.sflixtv.di;

import com.google.gson.Gson;
import com.telleto.sflixtv.utils.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<UserPreferences> userPreferencesProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public Retrofit get() {
    // Each call reads every provider, so a new OkHttpClient is built only if its own binding
    // produces one per request.
    return provideRetrofit(okHttpClientProvider.get(), gsonProvider.get(), userPreferencesProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider, gsonProvider, userPreferencesProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson,
      UserPreferences userPreferences) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, gson, userPreferences));
  }
}
