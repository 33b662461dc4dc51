package com.telleto.sflixtv.screens.movie;

public final class MovieViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  // Fully qualified name of the class used as the map key.
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.movie.MovieViewModel";

  /**
   * Holds the MovieViewModel type so the key name stays tied to it.
   */
  static MovieViewModel keepFieldType;
}
