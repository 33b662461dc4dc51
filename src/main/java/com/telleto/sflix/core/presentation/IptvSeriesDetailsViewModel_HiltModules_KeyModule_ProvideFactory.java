/*
 * Single shared ValueFactory for the IptvSeriesDetails key flag: get boxes the static provide
 * result, which forwards to KeyModule.provide and so is always true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.ValueFactory;

public final class IptvSeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IptvSeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IptvSeriesDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE when create first reads it, and every later call returns
   * the same object.
   */
  public static final class InstanceHolder {
    static final IptvSeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IptvSeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
