/*
 * Registers MovieViewModel with Hilt through two Dagger modules keyed by the MovieViewModel class.
 * The view model needs a runtime id, so BindsModule maps MovieViewModel.MovieViewModelFactory into
 * the HiltViewModelAssistedMap, typed as Object, instead of the view model itself. KeyModule adds
 * a constant true flag to the key set.
 */
package com.telleto.sflixtv.screens.movie;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MovieViewModel_HiltModules {
  private MovieViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MovieViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap
    public abstract Object bind(MovieViewModel.MovieViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MovieViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
