package com.telleto.sflix.core.presentation;

import unnamed.BoundTvShowViewModel;

/**
 * Nested Hilt module classes for the TV show view model.
 */
public final class TvShowViewModel_HiltModules {
  /**
   * Private so the holder class is never instantiated; it only groups the nested modules.
   */
  private TvShowViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the bound TV show view model; the implementation comes from the injection framework.
     */
    public abstract Object bind(BoundTvShowViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      // Always true; only the presence of this key provider matters.
      return true;
    }
  }
}
