/*
 * Dagger factory for the auth interceptor. `get()` takes UserPreferences from its provider and
 * passes it to `NetworkModule.provideAuthInterceptor`, which must not return null.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.utils.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

/**
 * Written as dagger-compiler writes it: kotlinc runs no Dagger processor, and javac's Dagger
 * generates no factory for a module it finds compiled.
 */
public final class NetworkModule_ProvideAuthInterceptorFactory implements Factory<Interceptor> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public NetworkModule_ProvideAuthInterceptorFactory(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public Interceptor get() {
    // This factory caches nothing, so each call asks the module again.
    return provideAuthInterceptor(userPreferencesProvider.get());
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(Provider<UserPreferences> userPreferencesProvider) {
    return new NetworkModule_ProvideAuthInterceptorFactory(userPreferencesProvider);
  }

  /**
   * Static entry for direct callers; `checkNotNullFromProvides` throws when the module returns
   * null.
   */
  public static Interceptor provideAuthInterceptor(UserPreferences userPreferences) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthInterceptor(userPreferences));
  }
}
