/*
 * Holds TvShowViewModel's name as the string key for BindsModule's map entry, plus a field typed
 * to that class.
 */
package com.telleto.sflixtv.screens.tv_show;

public final class TvShowViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static TvShowViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.tv_show.TvShowViewModel";
}
