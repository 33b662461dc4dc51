/*
 * Exposes KeyModule.provide as a Factory of Boolean. One stateless instance is shared through a
 * holder class, which is loaded lazily on the first create call, so get always returns the same
 * true marker.
 */
package com.telleto.sflixtv.screens.people;

import dagger.internal.Factory;

public final class PeopleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PeopleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PeopleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PeopleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PeopleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
