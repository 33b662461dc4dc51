/*
 * Single shared ValueFactory for the IptvSeries key flag: get boxes the static provide result,
 * which forwards to KeyModule.provide and so is always true.
 */
package com.telleto.sflix.core.presentation;

import unnamed.ValueFactory;

public final class IptvSeriesViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IptvSeriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IptvSeriesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE on first access, so every create call returns that same
   * object.
   */
  public static final class InstanceHolder {
    static final IptvSeriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IptvSeriesViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
