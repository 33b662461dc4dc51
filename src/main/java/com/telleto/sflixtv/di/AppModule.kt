/*
 * Hilt singleton module that supplies the UserPreferences object and the AppDatabase for the
 * current user.
 */
package com.telleto.sflixtv.di

import android.content.Context
import com.telleto.sflixtv.database.AppDatabase
import com.telleto.sflixtv.database.DatabaseFactory
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.extensions.toMD5
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideUserPreferences(
        @ApplicationContext context: Context,
    ): UserPreferences {
        // The context parameter is unused, and the provider returns the UserPreferences object
        // itself.
        val preferences = UserPreferences
        return preferences
    }

    /**
     * This provider has no scope annotation, so it runs on each injection and reads currentUser
     * again every time.
     */
    @Provides
    fun provideAppDatabase(
        @ApplicationContext context: Context
    ): AppDatabase {
        // One database per user, keyed by the MD5 of the e-mail
        val userHash = UserPreferences.currentUser?.email?.toMD5() ?: "default"
        // A missing user or email gives the key "default", so all such sessions open the same
        // database.
        val db = DatabaseFactory.getDatabase(context, userHash)
        return db
    }
}
