/*
 * Holds two nested classes that cannot be instantiated: BindsModule declares an abstract bind from
 * a BoundPlayerViewModel to Object, and KeyModule.provide always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BoundPlayerViewModel;

/**
 * Nested Hilt module classes for the player view model.
 */
public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(BoundPlayerViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
