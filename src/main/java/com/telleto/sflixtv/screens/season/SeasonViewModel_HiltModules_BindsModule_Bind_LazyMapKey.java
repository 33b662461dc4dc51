/*
 * Holds SeasonViewModel's name as the string key for BindsModule's map entry, plus a field typed
 * to that class.
 */
package com.telleto.sflixtv.screens.season;

public final class SeasonViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static SeasonViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.season.SeasonViewModel";
}
