/*
 * Pairs an abstract binding that exposes an AuthViewModel as a BaseViewModel with a key provider
 * whose provide method always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;

public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(AuthViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
