/*
 * Registers PlayerViewModel with Hilt's view model lookup in two parts. KeyModule puts the class
 * key into the key set with a true marker. BindsModule maps the same class key to
 * PlayerViewModelFactory, not to a view model instance.
 */
package com.telleto.sflixtv.screens.player;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class to pass the initial binding keys to Hilt.
 */
public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Typed as Object because the assisted map holds factories, which receive the video type and
     * id only when a view model is created.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PlayerViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap
    public abstract Object bind(PlayerViewModel.PlayerViewModelFactory factory);
  }
}
