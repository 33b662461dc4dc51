/*
 * Creates the AuthViewModel from an AuthRepository and an AccessRepository, each read from its
 * provider when get() runs. The constructor takes the auth repository first, then the access
 * repository. newInstance() builds the view model directly from instances already in hand,
 * bypassing the providers.
 */
package com.telleto.sflixtv.screens.auth;

import com.telleto.sflixtv.repository.access.AccessRepository;
import com.telleto.sflixtv.repository.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // Both repositories are resolved afresh on every call, so each get() yields a separate view
    // model.
    return newInstance(authRepositoryProvider.get(), accessRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, accessRepositoryProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository,
      AccessRepository accessRepository) {
    return new AuthViewModel(authRepository, accessRepository);
  }
}
