/*
 * Holds the fully qualified TvShowsViewModel name that keys the BindsModule map entry as a string
 * rather than a Class.
 */
package com.telleto.sflixtv.screens.tv_shows;

public final class TvShowsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TvShowsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.tv_shows.TvShowsViewModel";
}
