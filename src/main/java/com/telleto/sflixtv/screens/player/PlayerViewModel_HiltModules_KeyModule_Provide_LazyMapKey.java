package com.telleto.sflixtv.screens.player;

/**
 * Lazy map key for {@code PlayerViewModel} in the key module.
 */
public final class PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the class type so the key name below still matches after shrinking.
   */
  static PlayerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.player.PlayerViewModel";
}
