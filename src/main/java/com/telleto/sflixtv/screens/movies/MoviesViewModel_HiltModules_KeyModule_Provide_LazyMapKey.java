package com.telleto.sflixtv.screens.movies;

public final class MoviesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Fully qualified name of the class used as the map key.
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.movies.MoviesViewModel";

  /**
   * Keeps MoviesViewModel referenced so the key name stays valid.
   */
  static MoviesViewModel keepFieldType;
}
