/*
 * Pairs an abstract binding that takes an IptvMoviesViewModelImpl and returns it as Object with a
 * key provider whose provide method always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.IptvMoviesViewModelImpl;

public final class IptvMoviesViewModel_HiltModules {
  private IptvMoviesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(IptvMoviesViewModelImpl vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
