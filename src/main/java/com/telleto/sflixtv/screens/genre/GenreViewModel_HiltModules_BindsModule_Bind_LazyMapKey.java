package com.telleto.sflixtv.screens.genre;

/**
 * Holds the fully qualified key class name for the @LazyClassKey annotation.
 */
public final class GenreViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  /**
   * Must equal GenreViewModel's fully qualified name for the lazy key lookup.
   */
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.genre.GenreViewModel";

  /**
   * Keeps the GenreViewModel type referenced so it is not stripped.
   */
  static GenreViewModel keepFieldType;
}
