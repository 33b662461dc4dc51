/*
 * Provides a Retrofit and SyncApi rooted at the backend's "sync/" path. It runs on the shared
 * OkHttpClient, so every NetworkModule interceptor applies. The dynamic URL rewrite gives "sync/"
 * paths no provider prefix, and this Retrofit uses a plain Gson without the custom Show and
 * Calendar adapters.
 */
package com.telleto.sflixtv.di

import com.telleto.sflixtv.api.SyncApi
import com.telleto.sflixtv.utils.UserPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Hilt module for sync API dependencies.
 */
@Module
@InstallIn(SingletonComponent::class)
object SyncNetworkModule {

    @Provides
    @Singleton
    @SyncRetrofit
    fun provideSyncRetrofit(
        okHttpClient: OkHttpClient,
        userPreferences: UserPreferences
    ): Retrofit {
        // Trailing slashes are stripped before the suffix is added, so a base ending in "/api/"
        // becomes "/api/sync/" with no double slash.
        val baseSync = userPreferences.getBackendServer().baseUrl.trimEnd('/') + "/sync/"
        return Retrofit.Builder()
            .baseUrl(baseSync)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Singleton
    fun provideSyncApi(@SyncRetrofit retrofit: Retrofit): SyncApi {
        return retrofit.create(SyncApi::class.java)
    }
}
