/*
 * Exposes the TitleArtworkViewModel key as a ValueProvider whose get boxes the always-true provide
 * result; create returns one shared instance, which the JVM builds when InstanceHolder is first
 * used.
 */
package com.telleto.sflix.core.presentation;

import unnamed.ValueProvider;

public final class TitleArtworkViewModel_HiltModules_KeyModule_ProvideFactory implements ValueProvider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TitleArtworkViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TitleArtworkViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TitleArtworkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TitleArtworkViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
