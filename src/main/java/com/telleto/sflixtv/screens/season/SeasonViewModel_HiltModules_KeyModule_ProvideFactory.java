/*
 * Supplies the Boolean for KeyModule's map entry. Both get() and provide() delegate to
 * KeyModule.provide(), which returns true.
 */
package com.telleto.sflixtv.screens.season;

import dagger.internal.Factory;

public final class SeasonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeasonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one shared instance from InstanceHolder. Java builds it on first use, and the
    // factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeasonViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SeasonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeasonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
