/*
 * Declares, in classes with private constructors, an abstract binding from ProvidersViewModel to
 * BaseViewModel and a key provider that always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;

/**
 * Nested Hilt module classes for {@link ProvidersViewModel}.
 */
public final class ProvidersViewModel_HiltModules {
  private ProvidersViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(ProvidersViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
