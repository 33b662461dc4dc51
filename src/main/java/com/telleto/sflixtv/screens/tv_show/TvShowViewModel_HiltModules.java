/*
 * Registers TvShowViewModel with Hilt through two Dagger modules keyed by the class. BindsModule
 * maps that key to TvShowViewModelFactory in the assisted map, not to a ViewModel, because the
 * view model needs an id from the caller. KeyModule adds an entry under the same key to the key
 * set.
 */
package com.telleto.sflixtv.screens.tv_show;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TvShowViewModel_HiltModules {
  private TvShowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TvShowViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap
    public abstract Object bind(TvShowViewModel.TvShowViewModelFactory f);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TvShowViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true, so the entry only marks that the key is present.
      return true;
    }
  }
}
