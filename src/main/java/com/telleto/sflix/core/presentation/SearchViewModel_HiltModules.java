/*
 * Holds a BindsModule that exposes a SearchViewModel as a BaseViewModel through an abstract
 * method, and a KeyModule whose provide always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;

/**
 * Nested Hilt module classes for {@link SearchViewModel}.
 */
public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(SearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
