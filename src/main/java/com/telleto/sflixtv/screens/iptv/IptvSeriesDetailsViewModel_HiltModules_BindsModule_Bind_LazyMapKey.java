/*
 * Supplies IptvSeriesDetailsViewModel's fully qualified name as the string key for BindsModule's
 * lazy map entry.
 */
package com.telleto.sflixtv.screens.iptv;

public final class IptvSeriesDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.iptv.IptvSeriesDetailsViewModel";

  static IptvSeriesDetailsViewModel keepFieldType;
}
