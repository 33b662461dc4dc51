package com.telleto.sflixtv.activities.main;

/**
 * Pairs a static field of type MainViewModel with that class's fully qualified name as the key
 * string.
 */
public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.activities.main.MainViewModel";
}
