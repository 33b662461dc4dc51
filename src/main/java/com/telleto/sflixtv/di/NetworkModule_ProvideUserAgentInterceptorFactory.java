/*
 * Supplies the user-agent OkHttp Interceptor to Dagger from the NetworkModule singleton, through
 * one stateless shared factory instance.
 */
package com.telleto.sflixtv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideUserAgentInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideUserAgentInterceptor();
  }

  public static NetworkModule_ProvideUserAgentInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideUserAgentInterceptor() {
    // checkNotNullFromProvides makes a null from the module method fail here rather than enter the
    // object graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUserAgentInterceptor());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideUserAgentInterceptorFactory INSTANCE = new NetworkModule_ProvideUserAgentInterceptorFactory();
  }
}
