/*
 * Tells Hilt to satisfy requests for FilmRepository with FilmRepositoryImpl.
 */
package com.telleto.sflixtv.di

import com.telleto.sflixtv.repository.film.FilmRepository
import com.telleto.sflixtv.repository.film.FilmRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface FilmRepositoryModule {
    /**
     * The binding has no scope, so whether one instance is shared depends on FilmRepositoryImpl's
     * own annotations.
     */
    @Binds
    fun bindFilmRepository(filmRepositoryImpl: FilmRepositoryImpl): FilmRepository
}
