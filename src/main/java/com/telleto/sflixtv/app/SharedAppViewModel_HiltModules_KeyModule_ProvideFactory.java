/*
 * Supplies SharedAppViewModel's key-set entry as a Boolean. create() returns one shared instance,
 * and get() and provide() both return KeyModule.provide(), which is true.
 */
package com.telleto.sflixtv.app;

import dagger.internal.Factory;

public final class SharedAppViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SharedAppViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SharedAppViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class loads only on the first create(), so the single instance is built lazily and
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final SharedAppViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SharedAppViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
