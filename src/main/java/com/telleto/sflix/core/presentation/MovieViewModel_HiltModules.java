/*
 * Pairs an abstract binding that takes a MovieViewModelImpl and returns it as Object with a key
 * provider whose provide method always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.MovieViewModelImpl;

public final class MovieViewModel_HiltModules {
  private MovieViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(MovieViewModelImpl vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
