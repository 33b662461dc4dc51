/*
 * Registers MovieCollectionViewModel with Hilt through two Dagger modules under the
 * MovieCollectionViewModel class key. BindsModule places MovieCollectionViewModel.Factory, typed
 * as Object, in the HiltViewModelAssistedMap, because the view model needs a collectionId at
 * creation; KeyModule adds a constant true flag to the key set.
 */
package com.telleto.sflixtv.screens.movie_collection;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MovieCollectionViewModel_HiltModules {
  private MovieCollectionViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MovieCollectionViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap
    public abstract Object bind(MovieCollectionViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MovieCollectionViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
