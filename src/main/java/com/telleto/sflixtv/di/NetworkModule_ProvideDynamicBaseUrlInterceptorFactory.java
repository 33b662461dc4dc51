/*
 * Produces the dynamic base-URL Interceptor from UserPreferences. Each get() reads the preferences
 * provider and passes the result to NetworkModule.provideDynamicBaseUrlInterceptor, and a null
 * result throws. The same interceptor type feeds both the OkHttpClient factory and the IPTV
 * Retrofit factory as their second Interceptor argument.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.utils.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideDynamicBaseUrlInterceptorFactory implements Factory<Interceptor> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public NetworkModule_ProvideDynamicBaseUrlInterceptorFactory(
      Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public Interceptor get() {
    // Preferences are read from the provider at each get(), not cached in the factory.
    return provideDynamicBaseUrlInterceptor(userPreferencesProvider.get());
  }

  public static NetworkModule_ProvideDynamicBaseUrlInterceptorFactory create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new NetworkModule_ProvideDynamicBaseUrlInterceptorFactory(userPreferencesProvider);
  }

  public static Interceptor provideDynamicBaseUrlInterceptor(
      UserPreferences userPreferences) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDynamicBaseUrlInterceptor(userPreferences));
  }
}
