package com.telleto.sflixtv.screens.player;

/**
 * Lazy map key for {@code PlayerViewModel} in the binds module.
 */
public final class PlayerViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  /**
   * Keeps a reference to the class type so the key name below still matches after shrinking.
   */
  static PlayerViewModel keepFieldType;

  /**
   * Must be the exact fully qualified name of PlayerViewModel for the lazy key to resolve.
   */
  public static String lazyClassKeyName = "com.telleto.sflixtv.screens.player.PlayerViewModel";
}
