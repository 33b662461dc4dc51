/*
 * Holds a BindsModule whose abstract method returns a ProfileViewModel as a BaseViewModel, and a
 * KeyModule whose provide always returns true; every constructor is private.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;

/**
 * Nested Hilt module classes for {@link ProfileViewModel}.
 */
public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(ProfileViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
