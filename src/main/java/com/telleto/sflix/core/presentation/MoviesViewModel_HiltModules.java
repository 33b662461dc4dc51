package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;

/**
 * Binding and key holders for the movies ViewModel; it has only a private constructor.
 */
public final class MoviesViewModel_HiltModules {
  private MoviesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(MoviesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; it only marks this ViewModel as registered.
     */
    public static boolean provide() {
      return true;
    }
  }
}
