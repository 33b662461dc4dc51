/*
 * Pairs an abstract binding that takes an IptvViewModelImpl and returns it as Object with a key
 * provider whose provide method always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.IptvViewModelImpl;

public final class IptvViewModel_HiltModules {
  private IptvViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(IptvViewModelImpl vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
