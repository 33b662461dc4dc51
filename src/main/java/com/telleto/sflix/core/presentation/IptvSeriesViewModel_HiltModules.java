/*
 * Pairs an abstract binding that takes an IptvSeriesViewModelImpl and returns it as Object with a
 * key provider whose provide method always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.IptvSeriesViewModelImpl;

public final class IptvSeriesViewModel_HiltModules {
  private IptvSeriesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(IptvSeriesViewModelImpl vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
