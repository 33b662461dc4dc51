/*
 * Single shared ValueFactory for the IptvQuickChannels key flag: get boxes the static provide
 * result, which forwards to KeyModule.provide and so is always true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.ValueFactory;

public final class IptvQuickChannelsViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IptvQuickChannelsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IptvQuickChannelsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE when create first reads it, and every later call returns
   * the same object.
   */
  public static final class InstanceHolder {
    static final IptvQuickChannelsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IptvQuickChannelsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
