package com.telleto.sflixtv.screens.people;

/**
 * Lazy map key for {@code PeopleViewModel} in the binds module.
 */
public final class PeopleViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  /**
   * Keeps a reference to the class type so the key class name below still matches after shrinking.
   */
  static PeopleViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of PeopleViewModel, or the lazy key lookup misses.
   */
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.people.PeopleViewModel";
}
