/*
 * Supplies HomeViewModel's fully qualified name as the string key for BindsModule's lazy map
 * entry.
 */
package com.telleto.sflixtv.screens.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
