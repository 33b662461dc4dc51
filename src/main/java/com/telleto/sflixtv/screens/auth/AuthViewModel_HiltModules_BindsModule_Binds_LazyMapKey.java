package com.telleto.sflixtv.screens.auth;

/**
 * Holds the fully qualified key class name for the @LazyClassKey annotation.
 */
public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AuthViewModel's fully qualified name, or the lazy key lookup fails.
   */
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.auth.AuthViewModel";

  /**
   * Keeps the AuthViewModel type referenced so it is not stripped.
   */
  static AuthViewModel keepFieldType;
}
