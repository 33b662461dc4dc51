/*
 * Room access to the seasons table: a bulk insert that replaces rows sharing a key, and lookups by
 * one id or by a list of ids, either once or as a Flow that emits again when seasons changes.
 */
package com.telleto.sflixtv.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.telleto.sflixtv.model.film.Season

import kotlinx.coroutines.flow.Flow

@Dao
interface SeasonDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(seasons: List<Season>)

    @Query("SELECT * FROM seasons WHERE id = :id")
    suspend fun getById(id: String): Season?

    @Query("SELECT * FROM seasons WHERE id = :id")
    fun getByIdAsFlow(id: String): Flow<Season?>

    /**
     * No ORDER BY is given, so rows need not follow the order of ids, and ids with no row are
     * simply absent.
     */
    @Query("SELECT * FROM seasons WHERE id IN (:ids)")
    fun getByIdsAsFlow(ids: List<String>): Flow<List<Season>>
}
