/*
 * Holds ProvidersViewModel's name as the string key for KeyModule's map entry, plus a field typed
 * to that class.
 */
package com.telleto.sflixtv.screens.providers;

public final class ProvidersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProvidersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.providers.ProvidersViewModel";
}
