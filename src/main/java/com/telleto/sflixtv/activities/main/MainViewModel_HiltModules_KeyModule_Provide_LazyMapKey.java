/*
 * Pairs a static field of type MainViewModel with that class's fully qualified name as the key
 * string.
 */
package com.telleto.sflixtv.activities.main;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.activities.main.MainViewModel";
}
