package com.telleto.sflixtv.screens.movie_collection;

public final class MovieCollectionViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  // Fully qualified name of the class used as the map key.
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.movie_collection.MovieCollectionViewModel";

  /**
   * Keeps the MovieCollectionViewModel type referenced for the key name.
   */
  static MovieCollectionViewModel keepFieldType;
}
