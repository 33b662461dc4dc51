/*
 * Supplies IptvMoviesViewModel's fully qualified name as the string key for KeyModule's lazy
 * key-set entry.
 */
package com.telleto.sflixtv.screens.iptv;

public final class IptvMoviesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.iptv.IptvMoviesViewModel";

  static IptvMoviesViewModel keepFieldType;
}
