/*
 * Registers GenreViewModel with Hilt through two Dagger modules keyed by its class: one binds the
 * assisted factory, not the view model, into the assisted map, and one adds the class to the key
 * set.
 */
package com.telleto.sflixtv.screens.genre;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenreViewModel_HiltModules {
  private GenreViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GenreViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap
    public abstract Object bind(GenreViewModel.GenreViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenreViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no meaning beyond marking the key as present.
      return true;
    }
  }
}
