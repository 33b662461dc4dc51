package com.telleto.sflixtv.screens.auth;

/**
 * Holds the fully qualified key class name for the @LazyClassKey annotation.
 */
public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match AuthViewModel's fully qualified name to resolve the key.
   */
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.auth.AuthViewModel";

  /**
   * Keeps the AuthViewModel type referenced so it is not stripped.
   */
  static AuthViewModel keepFieldType;
}
