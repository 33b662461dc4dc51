/*
 * Builds the Retrofit used for sync calls by taking an OkHttpClient and UserPreferences from their
 * providers and passing both to SyncNetworkModule.provideSyncRetrofit. The providers are stored
 * unchanged at construction and read only when get() runs, so each call asks them afresh. The
 * result is whatever the module returns, checked against null before it is handed out.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.utils.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SyncNetworkModule_ProvideSyncRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public SyncNetworkModule_ProvideSyncRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client is resolved before the preferences;
    // neither is cached by this factory.
    return provideSyncRetrofit(okHttpClientProvider.get(), userPreferencesProvider.get());
  }

  public static SyncNetworkModule_ProvideSyncRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new SyncNetworkModule_ProvideSyncRetrofitFactory(okHttpClientProvider, userPreferencesProvider);
  }

  public static Retrofit provideSyncRetrofit(OkHttpClient okHttpClient,
      UserPreferences userPreferences) {
    return Preconditions.checkNotNullFromProvides(SyncNetworkModule.INSTANCE.provideSyncRetrofit(okHttpClient, userPreferences));
  }
}
