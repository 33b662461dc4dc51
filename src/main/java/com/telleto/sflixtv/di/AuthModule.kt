package com.telleto.sflixtv.di

import com.telleto.sflixtv.utils.auth.AuthEventBus
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AuthModule {
    /**
     * Provides the application-wide singleton AuthEventBus instance.
     *
     * This authentication event bus is used for broadcasting authentication-related events.
     */
    @Provides
    @Singleton
    fun provideAuthEventBus(): AuthEventBus {
        // Hands out the existing shared instance, so code injecting the bus and code using
        // AuthEventBus.instance directly see the same events.
        return AuthEventBus.getInstance()
    }
}
