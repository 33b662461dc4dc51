/*
 * Holds SearchViewModel's name as the string key for BindsModule's map entry, plus a field typed
 * to that class.
 */
package com.telleto.sflixtv.screens.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.search.SearchViewModel";
}
