/*
 * Registers LibraryViewModel with Hilt's view model maps through two Dagger modules that share the
 * LibraryViewModel class key. BindsModule places the injected instance, as a ViewModel, in the
 * HiltViewModelMap, and KeyModule places a true flag in that map's key set. The private
 * constructors keep the grouping class and BindsModule from being instantiated.
 */
package com.telleto.sflixtv.screens.library;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LibraryViewModel_HiltModules {
  private LibraryViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LibraryViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(LibraryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LibraryViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // A constant, so every call gives true.
      return true;
    }
  }
}
