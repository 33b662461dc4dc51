/*
 * Adapts the TV show key module to ValueProvider: get boxes the always-true provide result, and
 * create returns the one instance kept in InstanceHolder.
 */
package com.telleto.sflix.core.presentation;

import unnamed.ValueProvider;

public final class TvShowViewModel_HiltModules_KeyModule_ProvideFactory implements ValueProvider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvShowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvShowViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TvShowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvShowViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
