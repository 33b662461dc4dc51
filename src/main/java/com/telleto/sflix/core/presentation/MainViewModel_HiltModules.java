package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;

/**
 * Binding and key holders for the main ViewModel; it has only a private constructor.
 */
public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(MainViewModel vm);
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
