/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean> for the key-set entry. create() returns
 * one shared instance, built on first use through the holder class, which is enough because the
 * factory holds no state. get() boxes the constant result of provide().
 */
package com.telleto.sflixtv.screens.iptv;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IptvMoviesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IptvMoviesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IptvMoviesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final IptvMoviesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IptvMoviesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
