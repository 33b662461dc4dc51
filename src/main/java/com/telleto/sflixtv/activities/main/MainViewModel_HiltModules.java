/*
 * Registers MainViewModel in two multibound maps keyed by its class. BindsModule maps that key to
 * the MainViewModel binding as a ViewModel, and KeyModule puts the same key into a separate
 * key-set map with a constant value.
 */
package com.telleto.sflixtv.activities.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainViewModel_HiltModules {
  /**
   * Private constructor, because the outer class only groups the two modules.
   */
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // Constant true: the entry lists MainViewModel's key in the key set and carries no other
      // value.
      return true;
    }
  }
}
