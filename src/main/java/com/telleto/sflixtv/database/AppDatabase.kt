/*
 * Room database holding four entity tables at schema version 1, with Converters for the column
 * types. AppDatabase_Impl implements each DAO accessor and builds each DAO lazily on its first
 * call.
 */
package com.telleto.sflixtv.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.telleto.sflixtv.database.dao.EpisodeDao
import com.telleto.sflixtv.database.dao.MovieDao
import com.telleto.sflixtv.database.dao.SeasonDao
import com.telleto.sflixtv.database.dao.TvShowDao
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow

/**
 * With exportSchema false, no schema file is written.
 */
@Database(
    entities = [Movie::class, TvShow::class, Episode::class, Season::class],
    version = 1,
    exportSchema = false,
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun movieDao(): MovieDao

    abstract fun tvShowDao(): TvShowDao

    abstract fun episodeDao(): EpisodeDao

    abstract fun seasonDao(): SeasonDao
}
