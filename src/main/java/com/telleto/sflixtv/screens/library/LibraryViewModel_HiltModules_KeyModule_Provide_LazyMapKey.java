package com.telleto.sflixtv.screens.library;

public final class LibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Fully qualified name of the class used as the map key.
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.library.LibraryViewModel";

  /**
   * Keeps the LibraryViewModel type referenced so the key class name stays valid.
   */
  static LibraryViewModel keepFieldType;
}
