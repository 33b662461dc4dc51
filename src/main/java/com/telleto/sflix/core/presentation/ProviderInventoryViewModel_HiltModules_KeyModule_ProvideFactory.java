/*
 * Wraps the ProviderInventoryViewModel key module as a ValueProvider: get boxes the result of the
 * static provide, which is always true, and create returns one shared instance.
 */
package com.telleto.sflix.core.presentation;

import unnamed.ValueProvider;

public final class ProviderInventoryViewModel_HiltModules_KeyModule_ProvideFactory implements ValueProvider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProviderInventoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProviderInventoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class idiom: the JVM builds INSTANCE only when create first touches this class, and
   * builds it once.
   */
  public static final class InstanceHolder {
    static final ProviderInventoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProviderInventoryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
