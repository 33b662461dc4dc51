/*
 * Pairs an abstract binding that takes an IptvSeriesDetailsViewModelImpl and returns it as Object
 * with a key provider whose provide method always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.IptvSeriesDetailsViewModelImpl;

public final class IptvSeriesDetailsViewModel_HiltModules {
  private IptvSeriesDetailsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(IptvSeriesDetailsViewModelImpl vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
