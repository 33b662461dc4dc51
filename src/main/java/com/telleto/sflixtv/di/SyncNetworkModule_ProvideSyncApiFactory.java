package com.telleto.sflixtv.di;

import com.telleto.sflixtv.api.SyncApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Written as dagger-compiler writes it: kotlinc runs no Dagger processor, and javac's Dagger
 * generates no factory for a module it finds compiled.
 */
public final class SyncNetworkModule_ProvideSyncApiFactory implements Factory<SyncApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SyncNetworkModule_ProvideSyncApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SyncApi get() {
    // Each get() reads the Retrofit provider and calls the module again; nothing is kept.
    return provideSyncApi(retrofitProvider.get());
  }

  public static SyncNetworkModule_ProvideSyncApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new SyncNetworkModule_ProvideSyncApiFactory(retrofitProvider);
  }

  /**
   * Throws if the module returns null, because this binding is not declared nullable.
   */
  public static SyncApi provideSyncApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(SyncNetworkModule.INSTANCE.provideSyncApi(retrofit));
  }
}
