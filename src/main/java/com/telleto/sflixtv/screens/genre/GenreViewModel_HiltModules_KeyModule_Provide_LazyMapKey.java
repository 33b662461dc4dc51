package com.telleto.sflixtv.screens.genre;

/**
 * Holds the fully qualified key class name for the @LazyClassKey annotation.
 */
public final class GenreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match GenreViewModel's fully qualified name to resolve the key.
   */
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.genre.GenreViewModel";

  /**
   * Keeps the GenreViewModel type referenced so it is not stripped.
   */
  static GenreViewModel keepFieldType;
}
