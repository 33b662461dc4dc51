package com.telleto.sflixtv.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Written as dagger-compiler writes it: kotlinc runs no Dagger processor, and javac's Dagger
 * generates no factory for a module it finds compiled.
 */
public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static NetworkModule_ProvideGsonFactory create() {
    // With no dependencies, one shared factory serves every create(); the holder class builds it
    // on first use.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws if the module returns null.
   */
  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGson());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideGsonFactory INSTANCE = new NetworkModule_ProvideGsonFactory();
  }
}
