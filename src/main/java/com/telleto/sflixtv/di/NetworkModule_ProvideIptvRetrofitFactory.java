/*
 * Builds the IPTV Retrofit from four interceptors, a Gson instance and UserPreferences. The
 * constructor and create() store the six providers. Each get() reads every provider once and
 * passes the values to NetworkModule.provideIptvRetrofit, rejecting a null result. Unlike the main
 * Retrofit factory, this one takes no OkHttpClient provider and no auth-expired interceptor.
 */
package com.telleto.sflixtv.di;

import com.google.gson.Gson;
import com.telleto.sflixtv.utils.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIptvRetrofitFactory implements Factory<Retrofit> {
  /**
   * All four Interceptor providers share one type, so only their position tells them apart. The
   * order is logging, dynamic base URL, auth, user agent. Swapping two of them still compiles but
   * hands the module the wrong interceptor.
   */
  private final Provider<Interceptor> loggingInterceptorProvider;

  private final Provider<Interceptor> dynamicBaseUrlInterceptorProvider;

  private final Provider<Interceptor> authInterceptorProvider;

  private final Provider<Interceptor> userAgentInterceptorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public NetworkModule_ProvideIptvRetrofitFactory(
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> dynamicBaseUrlInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider, Provider<Gson> gsonProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.dynamicBaseUrlInterceptorProvider = dynamicBaseUrlInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.gsonProvider = gsonProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public Retrofit get() {
    // Argument order must match provideIptvRetrofit's parameters exactly. The interceptors come
    // first in the order logging, base URL, auth, user agent, followed by Gson and then
    // preferences.
    return provideIptvRetrofit(loggingInterceptorProvider.get(), dynamicBaseUrlInterceptorProvider.get(), authInterceptorProvider.get(), userAgentInterceptorProvider.get(), gsonProvider.get(), userPreferencesProvider.get());
  }

  public static NetworkModule_ProvideIptvRetrofitFactory create(
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> dynamicBaseUrlInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider, Provider<Gson> gsonProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    // Arguments are passed through in constructor order, which must match the field assignments
    // above.
    return new NetworkModule_ProvideIptvRetrofitFactory(loggingInterceptorProvider, dynamicBaseUrlInterceptorProvider, authInterceptorProvider, userAgentInterceptorProvider, gsonProvider, userPreferencesProvider);
  }

  public static Retrofit provideIptvRetrofit(Interceptor loggingInterceptor,
      Interceptor dynamicBaseUrlInterceptor, Interceptor authInterceptor,
      Interceptor userAgentInterceptor, Gson gson, UserPreferences userPreferences) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideIptvRetrofit(loggingInterceptor, dynamicBaseUrlInterceptor, authInterceptor, userAgentInterceptor, gson, userPreferences));
  }
}
