package com.telleto.sflixtv.screens.people;

/**
 * Lazy map key for {@code PeopleViewModel} in the key module.
 */
public final class PeopleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the class type so the key class name below stays valid after shrinking.
   */
  static PeopleViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.people.PeopleViewModel";
}
