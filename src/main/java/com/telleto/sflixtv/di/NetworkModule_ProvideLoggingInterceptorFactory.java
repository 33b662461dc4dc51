/*
 * Exposes NetworkModule's logging Interceptor through a stateless factory. create() always returns
 * one shared factory. Each get() calls NetworkModule.INSTANCE.provideLoggingInterceptor() again,
 * and a null result throws.
 */
package com.telleto.sflixtv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideLoggingInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideLoggingInterceptor();
  }

  public static NetworkModule_ProvideLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLoggingInterceptor());
  }

  /**
   * The holder class loads on the first create(), so the single factory is created lazily and
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideLoggingInterceptorFactory INSTANCE = new NetworkModule_ProvideLoggingInterceptorFactory();
  }
}
