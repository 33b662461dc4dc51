/*
 * Exposes AuthModule's AuthEventBus through a stateless factory. create() always returns the same
 * factory object. Each get() calls AuthModule.INSTANCE.provideAuthEventBus() again, and a null
 * result throws instead of being returned.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.utils.auth.AuthEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvideAuthEventBusFactory implements Factory<AuthEventBus> {
  @Override
  public AuthEventBus get() {
    return provideAuthEventBus();
  }

  public static AuthModule_ProvideAuthEventBusFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthEventBus provideAuthEventBus() {
    return Preconditions.checkNotNullFromProvides(AuthModule.INSTANCE.provideAuthEventBus());
  }

  /**
   * The holder class loads on the first create(), so the factory is built once, lazily and
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final AuthModule_ProvideAuthEventBusFactory INSTANCE = new AuthModule_ProvideAuthEventBusFactory();
  }
}
