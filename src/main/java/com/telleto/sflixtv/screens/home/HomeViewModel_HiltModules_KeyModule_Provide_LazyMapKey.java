/*
 * Supplies HomeViewModel's fully qualified name as the string key for KeyModule's lazy key-set
 * entry.
 */
package com.telleto.sflixtv.screens.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
