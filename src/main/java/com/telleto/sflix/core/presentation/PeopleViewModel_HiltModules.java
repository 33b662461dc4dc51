/*
 * Pairs an abstract binding that takes a PeopleViewModelImpl and returns it as Object with a key
 * provider whose provide method always returns true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.PeopleViewModelImpl;

public final class PeopleViewModel_HiltModules {
  private PeopleViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(PeopleViewModelImpl vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
