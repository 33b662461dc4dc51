/*
 * Holds TvShowViewModel's name as the string key for KeyModule's map entry, plus a field typed to
 * that class.
 */
package com.telleto.sflixtv.screens.tv_show;

public final class TvShowViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TvShowViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.tv_show.TvShowViewModel";
}
