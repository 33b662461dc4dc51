/*
 * Creates an AccessRepository from an AccessApi read from the stored provider; create() wraps a
 * provider for the graph, while newInstance() builds directly from an AccessApi already in hand.
 */
package com.telleto.sflixtv.repository.access;

import com.telleto.sflixtv.api.AccessApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccessRepository_Factory implements Factory<AccessRepository> {
  private final Provider<AccessApi> apiProvider;

  public AccessRepository_Factory(Provider<AccessApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AccessRepository get() {
    // Each call builds a new repository.
    return newInstance(apiProvider.get());
  }

  public static AccessRepository_Factory create(Provider<AccessApi> apiProvider) {
    return new AccessRepository_Factory(apiProvider);
  }

  public static AccessRepository newInstance(AccessApi api) {
    return new AccessRepository(api);
  }
}
