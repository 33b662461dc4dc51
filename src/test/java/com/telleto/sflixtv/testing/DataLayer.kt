/*
 * Builds the app's data layer by hand, calling the same provider functions the di modules use,
 * with each property built from the ones declared above it. One OkHttp client carries the logging,
 * base-URL, auth, auth-expired and user-agent interceptors and backs both the main and the sync
 * Retrofit. The IPTV Retrofit is assembled from the interceptors separately. The film and sync
 * repositories share one database and one application scope.
 */
package com.telleto.sflixtv.testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.telleto.sflixtv.di.AppModule
import com.telleto.sflixtv.di.AuthModule
import com.telleto.sflixtv.di.CoroutineScopeModule
import com.telleto.sflixtv.di.NetworkModule
import com.telleto.sflixtv.di.SyncNetworkModule
import com.telleto.sflixtv.repository.access.AccessRepository
import com.telleto.sflixtv.repository.auth.AuthRepository
import com.telleto.sflixtv.repository.film.FilmRepositoryImpl
import com.telleto.sflixtv.repository.iptv.IptvRepositoryImpl
import com.telleto.sflixtv.repository.sync.SyncRepositoryImpl

/**
 * The data layer as the Dagger component joins it: the @Provides functions of di/ and the
 * constructors the committed factories call, for the user and server UserPreferences holds now.
 */
class DataLayer(val context: Context = ApplicationProvider.getApplicationContext()) {
    /**
     * This one preferences value feeds the base-URL and auth interceptors and all three Retrofit
     * builders.
     */
    val preferences = AppModule.provideUserPreferences(context)
    val authEventBus = AuthModule.provideAuthEventBus()
    private val logging = NetworkModule.provideLoggingInterceptor()
    private val dynamicBaseUrl = NetworkModule.provideDynamicBaseUrlInterceptor(preferences)
    private val auth = NetworkModule.provideAuthInterceptor(preferences)
    private val userAgent = NetworkModule.provideUserAgentInterceptor()
    /**
     * The auth-expired interceptor is built on the authEventBus exposed above, so a test holding
     * that field sees the same bus.
     */
    private val client = NetworkModule.provideOkHttpClient(
        logging, dynamicBaseUrl, auth, NetworkModule.provideAuthExpiredInterceptor(authEventBus), userAgent,
    )
    private val gson = NetworkModule.provideGson()
    private val retrofit = NetworkModule.provideRetrofit(client, gson, preferences)
    val filmApi = NetworkModule.provideFilmApi(retrofit)
    val database = AppModule.provideAppDatabase(context)
    val scope = CoroutineScopeModule.provideApplicationScope()
    val syncApi = SyncNetworkModule.provideSyncApi(SyncNetworkModule.provideSyncRetrofit(client, preferences))
    /**
     * Must stay above film, which takes it: property initialisers run top to bottom.
     */
    val sync = SyncRepositoryImpl(syncApi, filmApi, database, scope)
    val film = FilmRepositoryImpl(database, filmApi, sync, scope, context)
    val access = AccessRepository(NetworkModule.provideAccessApi(retrofit))
    val authRepository = AuthRepository(NetworkModule.provideAuthApi(retrofit))
    /**
     * Given the interceptors one by one rather than client, so IPTV requests skip the auth-expired
     * interceptor.
     */
    val iptv = IptvRepositoryImpl(
        NetworkModule.provideIptvApi(
            NetworkModule.provideIptvRetrofit(logging, dynamicBaseUrl, auth, userAgent, gson, preferences),
        ),
    )
}
