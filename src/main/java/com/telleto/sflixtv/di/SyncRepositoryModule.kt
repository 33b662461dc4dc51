/*
 * Tells Hilt to inject SyncRepositoryImpl wherever a SyncRepository is requested, with one
 * instance shared for the app's lifetime.
 */
package com.telleto.sflixtv.di

import com.telleto.sflixtv.repository.sync.SyncRepository
import com.telleto.sflixtv.repository.sync.SyncRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class SyncRepositoryModule {

    @Binds
    @Singleton
    abstract fun bindSyncRepository(impl: SyncRepositoryImpl): SyncRepository
}
