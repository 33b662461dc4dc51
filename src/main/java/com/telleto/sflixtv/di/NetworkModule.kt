/*
 * Builds the app-wide HTTP stack that Hilt injects: five interceptors, two OkHttp clients, two
 * Retrofit instances and the API interfaces created from them. Each request passes the
 * interceptors in the order they are added, so the base-URL rewrite runs before the bearer header
 * is attached, and logging sees the final URL. The session and the backend are read from
 * UserPreferences on every request, so a login or server change takes effect without rebuilding
 * any client. The qualifier annotations at the end keep the interceptors apart, because all five
 * are bound as the same Interceptor type.
 */
package com.telleto.sflixtv.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.telleto.sflixtv.api.AccessApi
import com.telleto.sflixtv.api.AuthApi
import com.telleto.sflixtv.api.ConfigApi
import com.telleto.sflixtv.api.FilmApi
import com.telleto.sflixtv.api.IptvApi
import com.telleto.sflixtv.api.serialization.GsonCalendarAdapter
import com.telleto.sflixtv.api.serialization.GsonShowDeserializer
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.auth.AuthEventBus
import com.telleto.sflixtv.utils.network.JsoupConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Hilt module for network-related dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    @UserAgentInterceptor
    fun provideUserAgentInterceptor(): Interceptor {
        // Uses header() rather than addHeader(), so any User-Agent the request already carries is
        // replaced, not duplicated.
        return Interceptor { chain ->
            val request = chain.request().newBuilder()
                .header("User-Agent", "SflixTV-Android/5.8.4")
                .build()
            chain.proceed(request)
        }
    }

    @Provides
    @Singleton
    @LoggingInterceptor
    fun provideLoggingInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            Timber.d("Request URL: ${request.url}")
            // This is the last interceptor added to the main client, so it logs the rewritten URL
            // and the raw response before the 401 check sees it.
            val response = chain.proceed(request)
            Timber.d("Response Code: ${response.code}")
            response
        }
    }

    /**
     * Interceptor that adds the session bearer header to non-auth requests.
     */
    @Provides
    @Singleton
    @AuthInterceptor
    fun provideAuthInterceptor(userPreferences: UserPreferences): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // The session is looked up per request rather than captured here, so the interceptor
            // always uses whoever is signed in at send time.
            val sessionId = userPreferences.getCurrentUser()?.sessionId
            Timber.d("Attaching authenticated session: ${!sessionId.isNullOrEmpty()}")
            val builder = request.newBuilder()

            // encodedPath always starts with "/", so this matches both "/auth/login" and
            // "/x/auth/y"; auth calls are sent without the bearer header.
            val route = request.url.encodedPath.contains("/auth/")
            if (!sessionId.isNullOrEmpty() && !route) {
                builder.header("Authorization", "Bearer $sessionId")
            }

            chain.proceed(builder.build())
        }
    }

    /**
     * Authentication expiration interceptor that detects 401 Unauthorized responses
     * and emits an auth expired event that can be observed by UI components.
     */
    @Provides
    @Singleton
    @AuthExpiredInterceptor
    fun provideAuthExpiredInterceptor(authEventBus: AuthEventBus): Interceptor {
        // Set the static instance
        AuthEventBus.setInstance(authEventBus)
        
        // The IPTV client does not add this interceptor, so 401s on IPTV calls raise no expiry
        // event.
        return Interceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            
            // The response is returned unchanged in every case; the check only emits the event.
            if (response.code == 401) {
                Timber.w("Received 401 Unauthorized response - auth token may be expired")
                // Only emit event for non-auth endpoints
                if (!request.url.encodedPath.contains("/auth/")) {
                    // A 401 from an auth path, such as a failed login, is left to the caller
                    // instead of being broadcast as an expired session.
                    authEventBus.emitAuthExpired()
                }
            }
            
            response
        }
    }

    @Provides
    @Singleton
    @DynamicBaseUrlInterceptor
    fun provideDynamicBaseUrlInterceptor(userPreferences: UserPreferences): Interceptor {
        Timber.d("Accessing UserPreferences in DynamicBaseUrlInterceptor")
        // Retrofit's base URL is fixed when it is built, so this interceptor moves each request to
        // whichever backend is selected at send time.
        return Interceptor { chain ->
            val originalRequest = chain.request()
            val originalUrl = originalRequest.url
            val endpointPath = originalUrl.encodedPath.removePrefix("/")

            Timber.d("Endpoint path: $endpointPath")

            // If the stored backend URL does not parse, the request fails with
            // IllegalArgumentException before anything is sent.
            val selectedBaseUrl = userPreferences.getBackendServer().baseUrl.toHttpUrlOrNull()
                ?: throw IllegalArgumentException("Invalid selected backend URL: ${userPreferences.getBackendServer().baseUrl}")
            Timber.d("Using selected backend for $endpointPath: $selectedBaseUrl")

            // Sync, providers, config and auth routes go straight under the backend; every other
            // path gets the current provider's path in front of it.
            val providerPrefix = if (
                endpointPath == "sync" ||
                endpointPath.startsWith("sync/") ||
                endpointPath.isBackendPath("providers") ||
                endpointPath.isBackendPath("config") ||
                endpointPath.isBackendPath("auth") ||
                endpointPath.isBackendPath("") ||
                endpointPath.isBackendPath("")
            ) {
                ""
            } else {
                // With no provider, no URL, or a URL whose path is only "/", the prefix is empty
                // and the endpoint is used as is.
                userPreferences.getCurrentProvider()?.url?.toHttpUrlOrNull()?.encodedPath?.trim('/').orEmpty()
            }

            // Blank parts are dropped so no empty segment or double slash appears; a provider path
            // "/p1/" and endpoint "movies/1" give "p1/movies/1".
            val combinedPath = listOf(providerPrefix, endpointPath)
                .filter { it.isNotBlank() }
                .joinToString("/")

            // Build new URL with selected backend and combined path
            val newUrl = selectedBaseUrl.newBuilder()
                .addEncodedPathSegments(combinedPath)
                .encodedQuery(originalUrl.encodedQuery)
                .build()

            // The original query string is kept, and a request with no query keeps none.
            Timber.d("Rewritten request URL: $newUrl") // Log the final URL

            // Build new request with the new URL and add cache-control header
            val newRequest = originalRequest.newBuilder()
                .url(newUrl)
                .header("Cache-Control", "no-cache")
                .build()

            // The no-cache header is set on every rewritten request, whatever the caller asked
            // for.
            chain.proceed(newRequest)
        }
    }

    /**
     * Requires an exact match or a following slash, so "config/x" matches "config" but "configs"
     * does not.
     */
    private fun String.isBackendPath(prefix: String): Boolean {
        return this == prefix || startsWith("$prefix/")
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // The custom adapters take over parsing of every Show and Calendar value that passes
        // through this Gson.
        return GsonBuilder()
            .registerTypeAdapter(Show::class.java, GsonShowDeserializer())
            .registerTypeAdapter(Calendar::class.java, GsonCalendarAdapter())
            .create()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(
        @LoggingInterceptor loggingInterceptor: Interceptor,
        @DynamicBaseUrlInterceptor dynamicBaseUrlInterceptor: Interceptor,
        @AuthInterceptor authInterceptor: Interceptor,
        @AuthExpiredInterceptor authExpiredInterceptor: Interceptor,
        @UserAgentInterceptor userAgentInterceptor: Interceptor
    ): OkHttpClient {
        // This is the only OkHttpClient bound without a qualifier, so the film Retrofit and the
        // sync Retrofit both use it and share its interceptors.
        return OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(dynamicBaseUrlInterceptor)
            .addInterceptor(authInterceptor)
            .addInterceptor(authExpiredInterceptor)
            .addInterceptor(loggingInterceptor)
            .retryOnConnectionFailure(true)
            .build()
    }

    @Provides
    @Singleton
    @FilmRetrofit
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gson: Gson,
        userPreferences: UserPreferences
    ): Retrofit {
        // The base URL here only gives Retrofit a valid root for relative paths; the dynamic
        // interceptor picks the real host and path per request.
        return Retrofit.Builder()
            .baseUrl(userPreferences.getBackendServer().baseUrl)
            .addConverterFactory(JsoupConverterFactory.create()) // Add JSoup converter
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(okHttpClient)
            .build()
    }

    /**
     * Uses its own client with a 75-second read timeout and without the auth-expired interceptor;
     * the other interceptors are the same singletons the main client uses.
     */
    @Provides
    @Singleton
    @IptvRetrofit
    fun provideIptvRetrofit(
        @LoggingInterceptor loggingInterceptor: Interceptor,
        @DynamicBaseUrlInterceptor dynamicBaseUrlInterceptor: Interceptor,
        @AuthInterceptor authInterceptor: Interceptor,
        @UserAgentInterceptor userAgentInterceptor: Interceptor,
        gson: Gson,
        userPreferences: UserPreferences
    ): Retrofit {
        // Create a dedicated OkHttpClient with longer timeouts for IPTV commands
        val iptvOkHttpClient = OkHttpClient.Builder()
            .readTimeout(75, TimeUnit.SECONDS)  // Even longer timeout for IPTV commands
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(dynamicBaseUrlInterceptor)
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .retryOnConnectionFailure(true)
            .build()
            
        return Retrofit.Builder()
            .baseUrl(userPreferences.getBackendServer().baseUrl)
            // No JSoup converter here, only Gson
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(iptvOkHttpClient)
            .build()
    }

    /**
     * FilmApi, AuthApi, AccessApi and ConfigApi all share this one film Retrofit and its client.
     */
    @Provides
    @Singleton
    fun provideFilmApi(@FilmRetrofit retrofit: Retrofit): FilmApi {
        return retrofit.create(FilmApi::class.java)
    }

    @Provides
    @Singleton
    fun provideIptvApi(@IptvRetrofit retrofit: Retrofit): IptvApi {
        // IptvApi is the only interface built on the IPTV Retrofit.
        return retrofit.create(IptvApi::class.java)
    }

    @Provides
    @Singleton
    fun provideAuthApi(@FilmRetrofit retrofit: Retrofit): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }

    @Provides
    @Singleton
    fun provideAccessApi(@FilmRetrofit retrofit: Retrofit): AccessApi {
        return retrofit.create(AccessApi::class.java)
    }

    @Provides
    @Singleton
    fun provideConfigApi(@FilmRetrofit retrofit: Retrofit): ConfigApi {
        return retrofit.create(ConfigApi::class.java)
    }

    // Qualifier annotations for dependency injection
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class UserAgentInterceptor

    /**
     * The remaining qualifiers let Hilt tell apart the five Interceptor bindings, since all of
     * them share one type.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class LoggingInterceptor

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class DynamicBaseUrlInterceptor

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AuthInterceptor

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AuthExpiredInterceptor
}
