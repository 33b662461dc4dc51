/*
 * Exposes GenreViewModel_HiltModules.KeyModule.provide() as a Dagger Factory<Boolean> through one
 * shared, stateless instance.
 */
package com.telleto.sflixtv.screens.genre;

import dagger.internal.Factory;

public final class GenreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GenreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is loaded on first use, so the instance is created once without explicit
    // locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GenreViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GenreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GenreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
