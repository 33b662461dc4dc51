/*
 * Registers TvShowsViewModel under its class key in two Hilt view-model maps. KeyModule adds a
 * true marker to the key set, and BindsModule binds the injected view model as a ViewModel into
 * the map of view models.
 */
package com.telleto.sflixtv.screens.tv_shows;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TvShowsViewModel_HiltModules {
  private TvShowsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TvShowsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a presence marker; the class key is what gets looked up.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TvShowsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(TvShowsViewModel vm);
  }
}
