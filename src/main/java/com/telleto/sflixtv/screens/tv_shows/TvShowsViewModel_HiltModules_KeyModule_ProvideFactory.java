/*
 * Supplies the KeyModule marker through the Factory interface. get() and provide() both return
 * KeyModule.provide(), and create() hands out one shared instance.
 */
package com.telleto.sflixtv.screens.tv_shows;

import dagger.internal.Factory;

public final class TvShowsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvShowsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvShowsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * With the holder-class idiom, the single instance is built on the first create() call, and
     * class initialization keeps that step thread-safe.
     */
    static final TvShowsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvShowsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
