package com.telleto.sflixtv.screens.profile;

/**
 * Lazy map key for {@code ProfileViewModel} in the key module.
 */
public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the class type so the key name below still matches after shrinking.
   */
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.profile.ProfileViewModel";
}
