/*
 * Holds the TvShowsViewModel class name that keys the KeyModule map entry, matching the
 * BindsModule key holder.
 */
package com.telleto.sflixtv.screens.tv_shows;

public final class TvShowsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TvShowsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.tv_shows.TvShowsViewModel";
}
