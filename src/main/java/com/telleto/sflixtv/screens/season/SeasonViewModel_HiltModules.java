/*
 * Registers SeasonViewModel with Hilt through two Dagger modules keyed by the class. BindsModule
 * maps that key to SeasonViewModelFactory in the assisted map, not to a ViewModel, because the
 * view model needs arguments from the caller. KeyModule adds an entry under the same key to the
 * key set.
 */
package com.telleto.sflixtv.screens.season;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeasonViewModel_HiltModules {
  private SeasonViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SeasonViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap
    public abstract Object bind(SeasonViewModel.SeasonViewModelFactory f);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SeasonViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true, so the entry only marks that the key is present.
      return true;
    }
  }
}
