/*
 * Holds SearchViewModel's name as the string key for KeyModule's map entry, plus a field typed to
 * that class.
 */
package com.telleto.sflixtv.screens.search;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.search.SearchViewModel";
}
