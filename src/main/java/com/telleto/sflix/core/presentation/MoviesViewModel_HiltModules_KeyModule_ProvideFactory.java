package com.telleto.sflix.core.presentation;

import unnamed.ValueFactory;

/**
 * Factory wrapping the key module value; all callers share a single instance.
 */
public final class MoviesViewModel_HiltModules_KeyModule_ProvideFactory implements ValueFactory {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MoviesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoviesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created on first access, and class initialization keeps that thread-safe.
   */
  public static final class InstanceHolder {
    static final MoviesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoviesViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
