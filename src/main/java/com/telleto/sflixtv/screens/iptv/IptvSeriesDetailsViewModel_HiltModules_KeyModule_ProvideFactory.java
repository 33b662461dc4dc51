/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean> for the key-set entry. create() returns
 * one shared instance, built on first access to the holder class, which works because the factory
 * keeps no state. get() boxes the constant true from provide().
 */
package com.telleto.sflixtv.screens.iptv;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IptvSeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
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

  private static final class InstanceHolder {
    static final IptvSeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IptvSeriesDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
