/*
 * Room access to the movies table: single and bulk inserts that replace rows sharing a key,
 * lookups by one or many ids, and favourite and in-progress lists, each either as a one-shot
 * suspend read or as a Flow that emits again when the table changes. save picks update or insert
 * by reading the row first, and upsertWithCrossRef folds the stored row into the incoming movie
 * before calling save.
 */
package com.telleto.sflixtv.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.telleto.sflixtv.model.film.Movie

import kotlinx.coroutines.flow.Flow

@Dao
interface MovieDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(movie: Movie)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(movies: List<Movie>)

    @Update
    suspend fun update(movie: Movie)

    @Query("SELECT * FROM movies WHERE id = :id")
    suspend fun getById(id: String): Movie?

    @Query("SELECT * FROM movies WHERE id IN (:ids)")
    suspend fun getByIds(ids: List<String>): List<Movie>

    @Query("SELECT * FROM movies WHERE isFavorite = 1")
    suspend fun getFavoritesSync(): List<Movie>

    @Query("SELECT * FROM movies WHERE isFavorite = 1")
    fun getFavorites(): Flow<List<Movie>>

    /**
     * Rows with no engagement time are left out, and the most recent engagement comes first.
     */
    @Query("SELECT * FROM movies WHERE lastEngagementTimeUtcMillis IS NOT NULL ORDER BY lastEngagementTimeUtcMillis DESC")
    suspend fun getWatchingMoviesSync(): List<Movie>

    @Query("SELECT * FROM movies WHERE lastEngagementTimeUtcMillis IS NOT NULL ORDER BY lastEngagementTimeUtcMillis DESC")
    fun getWatchingMovies(): Flow<List<Movie>>

    @Query("SELECT * FROM movies WHERE id = :id")
    fun getByIdAsFlow(id: String): Flow<Movie?>

    @Query("SELECT * FROM movies WHERE id IN (:ids)")
    fun getByIdsAsFlow(ids: List<String>): Flow<List<Movie>>

    /**
     * IGNORE leaves an existing row with the same key untouched, so this call only adds movies not
     * yet stored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun upsert(movie: Movie)

    suspend fun save(movie: Movie) {
        if (getById(movie.id) != null) {
            update(movie)
        } else {
            insert(movie)
        }
    }

    /**
     * Stores the full movie fetched for a stub row, keeping the stored row's favourite and watch
     * state.
     */
    suspend fun upsertWithCrossRef(movie: Movie) {
        // merge runs only when a stored row exists, so a movie with a new id is saved as given.
        getById(movie.id)?.let { movie.merge(it) }
        save(movie)
    }
}
