package com.telleto.sflixtv.di;

import android.content.Context;

import com.telleto.sflixtv.utils.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Written as dagger-compiler writes it: kotlinc runs no Dagger processor, and javac's Dagger
 * generates no factory for a module it finds compiled.
 */
public final class AppModule_ProvideUserPreferencesFactory implements Factory<UserPreferences> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideUserPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPreferences get() {
    // Each get() builds through the module again; this factory keeps no instance of its own.
    return provideUserPreferences(contextProvider.get());
  }

  public static AppModule_ProvideUserPreferencesFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideUserPreferencesFactory(contextProvider);
  }

  /**
   * Throws if the module returns null, because the binding is not declared nullable; callers never
   * receive null.
   */
  public static UserPreferences provideUserPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserPreferences(context));
  }
}
