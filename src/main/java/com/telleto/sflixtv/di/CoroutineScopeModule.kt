/*
 * Supplies one CoroutineScope for the whole app, created once in the singleton component.
 */
package com.telleto.sflixtv.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object CoroutineScopeModule {
    @Provides
    @Singleton
    fun provideApplicationScope(): CoroutineScope {
        // SupervisorJob stops one failed child from cancelling its siblings. Dispatchers.IO is the
        // default thread pool for blocks launched in this scope.
        return CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
