/*
 * Declares the contract for syncing a user's favorites and watch progress, keyed by userEmail. It
 * covers per-item pushes, bulk pushes, pulls, a full sync, an auto-sync switch and a status
 * stream, and its suspend calls report their outcomes through Result.
 */
package com.telleto.sflixtv.repository.sync

import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.sync.SyncFavorite
import com.telleto.sflixtv.model.sync.SyncWatchProgress
import kotlinx.coroutines.flow.Flow

interface SyncRepository {
    suspend fun syncMovieFavorite(movie: Movie, userEmail: String): Result<Boolean>
    suspend fun syncTvShowFavorite(tvShow: TvShow, userEmail: String): Result<Boolean>
    suspend fun syncMovieProgress(movie: Movie, userEmail: String): Result<Boolean>
    suspend fun syncEpisodeProgress(episode: Episode, userEmail: String): Result<Boolean>
    suspend fun pullFavorites(userEmail: String): Result<List<SyncFavorite>>
    suspend fun pullWatchProgress(userEmail: String): Result<List<SyncWatchProgress>>
    suspend fun pushAllFavorites(userEmail: String): Result<Boolean>
    suspend fun pushAllWatchProgress(userEmail: String): Result<Boolean>
    suspend fun performFullSync(userEmail: String): Result<Boolean>
    /**
     * These two calls are plain and non-suspending, so callers can read and change the auto-sync
     * setting without a coroutine.
     */
    fun isAutoSyncEnabled(): Boolean
    fun setAutoSyncEnabled(enabled: Boolean)
    val syncStatus: Flow<SyncStatus>
}
