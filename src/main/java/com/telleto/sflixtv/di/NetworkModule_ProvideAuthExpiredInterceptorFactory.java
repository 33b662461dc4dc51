/*
 * Produces the auth-expired Interceptor from an AuthEventBus. Each get() reads the bus provider
 * and passes the bus to NetworkModule.provideAuthExpiredInterceptor, and a null result throws. The
 * OkHttpClient factory takes this interceptor as its fourth argument, so it sits between the auth
 * and user-agent interceptors in that call.
 */
package com.telleto.sflixtv.di;

import com.telleto.sflixtv.utils.auth.AuthEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideAuthExpiredInterceptorFactory implements Factory<Interceptor> {
  private final Provider<AuthEventBus> authEventBusProvider;

  public NetworkModule_ProvideAuthExpiredInterceptorFactory(
      Provider<AuthEventBus> authEventBusProvider) {
    this.authEventBusProvider = authEventBusProvider;
  }

  @Override
  public Interceptor get() {
    // The bus is obtained at each get(), so the interceptor is wired to whatever instance the
    // provider yields then.
    return provideAuthExpiredInterceptor(authEventBusProvider.get());
  }

  public static NetworkModule_ProvideAuthExpiredInterceptorFactory create(
      Provider<AuthEventBus> authEventBusProvider) {
    return new NetworkModule_ProvideAuthExpiredInterceptorFactory(authEventBusProvider);
  }

  public static Interceptor provideAuthExpiredInterceptor(AuthEventBus authEventBus) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthExpiredInterceptor(authEventBus));
  }
}
