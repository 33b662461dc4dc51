/*
 * Exposes CoroutineScopeModule's application CoroutineScope through a stateless factory. create()
 * always returns one shared factory. Each get() calls
 * CoroutineScopeModule.INSTANCE.provideApplicationScope() anew, and a null result throws rather
 * than being returned.
 */
package com.telleto.sflixtv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideApplicationScope();
  }

  public static CoroutineScopeModule_ProvideApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(CoroutineScopeModule.INSTANCE.provideApplicationScope());
  }

  /**
   * The holder class loads on the first create(), which defers building the factory until it is
   * needed.
   */
  private static final class InstanceHolder {
    static final CoroutineScopeModule_ProvideApplicationScopeFactory INSTANCE = new CoroutineScopeModule_ProvideApplicationScopeFactory();
  }
}
