/*
 * Room reads and writes the `episodes` table through these calls. Rows are keyed by episode id,
 * and the `tvShow` and `season` columns hold only ids, so the queries match shows and seasons by
 * id. The Flow queries emit again whenever the table changes, and `save` looks a row up by id
 * before choosing update or insert.
 */
package com.telleto.sflixtv.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.telleto.sflixtv.model.film.Episode

import kotlinx.coroutines.flow.Flow

@Dao
interface EpisodeDao {
    /**
     * REPLACE overwrites a row with the same id, including its watch state, so callers merge the
     * stored state into the episode first (see Episode.merge).
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(episode: Episode)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(episodes: List<Episode>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(episode: Episode)

    /**
     * Matches on the primary key and changes nothing when no row has that id.
     */
    @Update
    suspend fun update(episode: Episode)

    @Query("SELECT * FROM episodes WHERE id = :id")
    suspend fun getById(id: String): Episode?

    @Query("SELECT * FROM episodes WHERE id IN (:ids)")
    suspend fun getByIds(ids: List<String>): List<Episode>

    @Query("SELECT * FROM episodes WHERE id IN (:ids)")
    fun getByIdsAsFlow(ids: List<String>): Flow<List<Episode>>

    @Query("SELECT * FROM episodes WHERE tvShow = :tvShowId ORDER BY season, number")
    fun getByTvShowId(tvShowId: String): List<Episode>

    @Query("SELECT * FROM episodes WHERE tvShow = :tvShowId ORDER BY season, number")
    fun getByTvShowIdAsFlow(tvShowId: String): Flow<List<Episode>>

    @Query("SELECT * FROM episodes WHERE season = :seasonId ORDER BY season, number")
    fun getBySeasonId(seasonId: String): List<Episode>

    /**
     * The engagement time comes from the embedded WatchHistory, so only episodes with a resume
     * point are listed, most recent first.
     */
    @Query("SELECT * FROM episodes WHERE lastEngagementTimeUtcMillis IS NOT NULL ORDER BY lastEngagementTimeUtcMillis DESC")
    fun getWatchingEpisodes(): Flow<List<Episode>>

    @Query("SELECT * FROM episodes WHERE lastEngagementTimeUtcMillis IS NOT NULL ORDER BY lastEngagementTimeUtcMillis DESC")
    suspend fun getWatchingEpisodesSync(): List<Episode>

    /**
     * Marks as unwatched every episode of the same show that comes after the given one.
     */
    @Query(
        """
        UPDATE episodes
        SET isWatched = 0
        WHERE id IN (
            SELECT episode.id
            FROM episodes episode
            LEFT JOIN seasons season ON episode.season = season.id
            JOIN (
                  SELECT episode.tvShow AS tvShow, season.number AS seasonNumber, episode.number AS number
                  FROM episodes episode
                  LEFT JOIN seasons season ON episode.season = season.id
                  WHERE episode.id = :id
            ) episode2 ON (episode.tvShow = episode2.tvShow AND (season.number > episode2.seasonNumber OR (season.number = episode2.seasonNumber AND episode.number > episode2.number)))
        )
    """
    )
    /**
     * The inner query reads the given episode's show, season number and episode number. The update
     * then clears `isWatched` on the same show's episodes that have a higher season number, or the
     * same season number and a higher episode number. For example, from S2E3 it resets S2E4 and
     * S3E1 but leaves S2E3 and S1E9. An episode without a matching season row has a null season
     * number, so it is never reset.
     */
    fun resetProgressionFromEpisode(id: String)

    // Updates the row if an episode with the same id exists, otherwise inserts it
    suspend fun save(episode: Episode) {
        // An existing row is updated in place; otherwise the insert adds it.
        if (getById(episode.id) != null) {
            update(episode)
        } else {
            insert(episode)
        }
    }
}
