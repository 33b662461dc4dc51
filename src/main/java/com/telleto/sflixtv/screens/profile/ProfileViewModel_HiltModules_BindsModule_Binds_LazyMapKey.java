package com.telleto.sflixtv.screens.profile;

/**
 * Lazy map key for {@code ProfileViewModel} in the binds module.
 */
public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a reference to the class type so the key name below still matches after shrinking.
   */
  static ProfileViewModel keepFieldType;

  /**
   * Must match the fully qualified name of ProfileViewModel.
   */
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.profile.ProfileViewModel";
}
