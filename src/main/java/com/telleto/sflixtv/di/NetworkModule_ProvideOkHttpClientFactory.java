/*
 * Builds the OkHttpClient from five interceptors. The constructor and create() store one provider
 * per interceptor. Each get() reads all five providers and passes them to
 * NetworkModule.provideOkHttpClient, rejecting a null result. The client then feeds the main
 * Retrofit factory, while the IPTV Retrofit takes interceptors directly and omits the auth-expired
 * one.
 */
package com.telleto.sflixtv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * All five providers share the Interceptor type, so only position identifies each one. The order
   * is logging, dynamic base URL, auth, auth expired, user agent. A swap still compiles but passes
   * the wrong interceptor into that slot of provideOkHttpClient.
   */
  private final Provider<Interceptor> loggingInterceptorProvider;

  private final Provider<Interceptor> dynamicBaseUrlInterceptorProvider;

  private final Provider<Interceptor> authInterceptorProvider;

  private final Provider<Interceptor> authExpiredInterceptorProvider;

  private final Provider<Interceptor> userAgentInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> dynamicBaseUrlInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> authExpiredInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.dynamicBaseUrlInterceptorProvider = dynamicBaseUrlInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.authExpiredInterceptorProvider = authExpiredInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The values must be passed in the same positional order as provideOkHttpClient's parameters,
    // because every one of them is an Interceptor.
    return provideOkHttpClient(loggingInterceptorProvider.get(), dynamicBaseUrlInterceptorProvider.get(), authInterceptorProvider.get(), authExpiredInterceptorProvider.get(), userAgentInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> dynamicBaseUrlInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> authExpiredInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider) {
    // Arguments are passed through in constructor order, which must match the field assignments
    // above.
    return new NetworkModule_ProvideOkHttpClientFactory(loggingInterceptorProvider, dynamicBaseUrlInterceptorProvider, authInterceptorProvider, authExpiredInterceptorProvider, userAgentInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(Interceptor loggingInterceptor,
      Interceptor dynamicBaseUrlInterceptor, Interceptor authInterceptor,
      Interceptor authExpiredInterceptor, Interceptor userAgentInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(loggingInterceptor, dynamicBaseUrlInterceptor, authInterceptor, authExpiredInterceptor, userAgentInterceptor));
  }
}
