/*
 * Pairs a static SharedAppViewModel-typed field with that class's fully qualified name as the key.
 */
package com.telleto.sflixtv.app;

public final class SharedAppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SharedAppViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.app.SharedAppViewModel";
}
