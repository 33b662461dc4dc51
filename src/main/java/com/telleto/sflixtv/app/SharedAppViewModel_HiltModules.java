/*
 * Registers SharedAppViewModel in two multibound maps keyed by its class. BindsModule maps that
 * key to the SharedAppViewModel binding as a ViewModel, and KeyModule adds the same key to a
 * key-set map with a constant value.
 */
package com.telleto.sflixtv.app;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SharedAppViewModel_HiltModules {
  /**
   * Private constructor, because the outer class only groups the two modules.
   */
  private SharedAppViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SharedAppViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(SharedAppViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SharedAppViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // Constant true: the entry lists SharedAppViewModel's key in the key set and carries no
      // other value.
      return true;
    }
  }
}
