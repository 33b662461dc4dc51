/*
 * Supplies IptvSeriesDetailsViewModel's fully qualified name as the string key for KeyModule's
 * lazy key-set entry.
 */
package com.telleto.sflixtv.screens.iptv;

public final class IptvSeriesDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.iptv.IptvSeriesDetailsViewModel";

  static IptvSeriesDetailsViewModel keepFieldType;
}
