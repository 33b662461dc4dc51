/*
 * Supplies the KeyModule key-set flag to Dagger as a Factory<Boolean>. get boxes the result of the
 * static provide, which forwards to MovieCollectionViewModel_HiltModules.KeyModule.provide and so
 * returns true.
 */
package com.telleto.sflixtv.screens.movie_collection;

import dagger.internal.Factory;

public final class MovieCollectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MovieCollectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder class delays building the single shared instance until create is first
    // called.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MovieCollectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MovieCollectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MovieCollectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
