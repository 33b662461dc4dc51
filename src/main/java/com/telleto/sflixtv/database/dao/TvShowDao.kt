/*
 * Room data access for the tv_shows table. It looks shows up by id, by a list of ids or by the
 * favourite flag, and writes them by insert, update or upsert. Each lookup comes either as a
 * one-shot suspend call or as a Flow that emits again whenever the table changes. The save and
 * upsertWithCrossRefs helpers read the stored row first and use it to choose or shape the write.
 */
package com.telleto.sflixtv.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import com.telleto.sflixtv.model.film.TvShow
import kotlinx.coroutines.flow.Flow

@Dao
interface TvShowDao {

    @Query("SELECT * FROM tv_shows WHERE id = :id")
    fun getByIdAsFlow(id: String): Flow<TvShow?>

    @Query("SELECT * FROM tv_shows WHERE id = :id")
    suspend fun getById(id: String): TvShow?

    @Query("SELECT * FROM tv_shows WHERE id IN (:ids)")
    fun getByIdsAsFlow(ids: List<String>): Flow<List<TvShow>>

    @Query("SELECT * FROM tv_shows WHERE id IN (:ids)")
    suspend fun getByIds(ids: List<String>): List<TvShow>

    /**
     * isFavorite is compared with 1 because Room stores a Boolean column as an integer, with 1 for
     * true.
     */
    @Query("SELECT * FROM tv_shows WHERE isFavorite = 1")
    fun getFavorites(): Flow<List<TvShow>>

    @Query("SELECT * FROM tv_shows WHERE isFavorite = 1")
    suspend fun getFavoritesSync(): List<TvShow>

    /**
     * REPLACE deletes any row whose key clashes and inserts the new one, so every column of a
     * stored show with that id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(tvShow: TvShow)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tvShows: List<TvShow>)

    @Upsert
    suspend fun upsert(tvShow: TvShow)

    /**
     * An update whose id matches no row writes nothing.
     */
    @Update
    suspend fun update(tvShow: TvShow)

    // Updates the row if a show with the same id exists, otherwise inserts it
    suspend fun save(tvShow: TvShow) {
        val existing = getById(tvShow.id)
        // The null case goes to insert because update alone would leave an unknown show unsaved.
        if (existing != null) {
            update(tvShow)
        } else {
            insert(tvShow)
        }
    }

    @Transaction
    @Query("SELECT * FROM tv_shows WHERE id = :id")
    suspend fun getTvShowById(id: String): TvShow?

    @Transaction
    @Query("SELECT * FROM tv_shows WHERE isFavorite = 1")
    suspend fun getFavoriteTvShows(): List<TvShow>

    /**
     * Stores the full show fetched for a stub row, keeping the stored row's favourite state.
     */
    suspend fun upsertWithCrossRefs(tvShow: TvShow) {
        // If a row is stored, merge is called on the incoming show with that row before the write.
        // If no row is stored, upsert writes tvShow unchanged.
        getById(tvShow.id)?.let { tvShow.merge(it) }
        upsert(tvShow)
    }
}
