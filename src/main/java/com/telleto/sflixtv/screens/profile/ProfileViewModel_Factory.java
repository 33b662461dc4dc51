/*
 * Supplies ProfileViewModel instances whose dependencies, a ConfigApi, UserPreferences and a
 * Context, all come from providers, with no caller-supplied values. Because it implements Factory,
 * get takes no arguments. Each call asks the three providers again and passes their results to
 * newInstance.
 */
package com.telleto.sflixtv.screens.profile;

import android.content.Context;

import com.telleto.sflixtv.api.ConfigApi;
import com.telleto.sflixtv.utils.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ConfigApi> configApiProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<Context> contextProvider;

  public ProfileViewModel_Factory(Provider<ConfigApi> configApiProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<Context> contextProvider) {
    this.configApiProvider = configApiProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(configApiProvider.get(), userPreferencesProvider.get(), contextProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ConfigApi> configApiProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<Context> contextProvider) {
    return new ProfileViewModel_Factory(configApiProvider, userPreferencesProvider, contextProvider);
  }

  /**
   * Builds the view model from dependencies that are already in hand, without touching the
   * providers; get is simply this call fed with the provider results.
   */
  public static ProfileViewModel newInstance(ConfigApi configApi, UserPreferences userPreferences,
      Context context) {
    return new ProfileViewModel(configApi, userPreferences, context);
  }
}
