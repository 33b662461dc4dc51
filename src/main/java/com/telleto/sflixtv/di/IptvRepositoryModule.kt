/*
 * Tells Hilt to satisfy requests for IptvRepository with IptvRepositoryImpl.
 */
package com.telleto.sflixtv.di

import com.telleto.sflixtv.repository.iptv.IptvRepository
import com.telleto.sflixtv.repository.iptv.IptvRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class IptvRepositoryModule {

    @Binds
    @Singleton
    abstract fun bindIptvRepository(
        iptvRepositoryImpl: IptvRepositoryImpl
    ): IptvRepository
}
