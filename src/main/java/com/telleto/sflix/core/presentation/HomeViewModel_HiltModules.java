/*
 * Pairs an abstract binding that exposes a HomeViewModel as a BaseViewModel with a key provider
 * whose provide method always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(HomeViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
