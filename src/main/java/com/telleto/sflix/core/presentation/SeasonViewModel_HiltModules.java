/*
 * Holds a BindsModule that declares an abstract bind from BoundSeasonViewModel to Object, and a
 * KeyModule whose provide always returns true; both have private constructors.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BoundSeasonViewModel;

/**
 * Nested Hilt module classes for the season view model.
 */
public final class SeasonViewModel_HiltModules {
  private SeasonViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(BoundSeasonViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
