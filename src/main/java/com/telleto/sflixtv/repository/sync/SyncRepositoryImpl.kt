/*
 * Keeps a user's watch progress and favorites in step between the local database and a remote sync
 * service, and does nothing while the current provider id is anything other than "tmdb". The
 * single-item push methods send one movie, episode or show change at once. The pull methods page
 * through the server, and the bulk push methods send all matching local rows in one batch call.
 * performFullSync runs these in a fixed order (pull and merge progress, pull and merge favorites,
 * push both back, mark synced) and reports Syncing, Success or Error through the shared status
 * flow. Items known only to the server are saved as stub rows with empty titles, and their
 * metadata is fetched afterwards on the injected scope without holding up the sync result.
 */
package com.telleto.sflixtv.repository.sync

import com.telleto.sflixtv.api.FilmApi
import com.telleto.sflixtv.api.SyncApi
import com.telleto.sflixtv.database.AppDatabase
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem
import com.telleto.sflixtv.model.sync.SyncFavorite
import com.telleto.sflixtv.model.sync.SyncWatchProgress
import com.telleto.sflixtv.utils.UserPreferences
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class SyncRepositoryImpl @Inject constructor(
    private val syncApi: SyncApi,
    internal val filmApi: FilmApi,
    internal val database: AppDatabase,
    private val syncScope: CoroutineScope
) : SyncRepository {
    
    /**
     * Starts at Idle, and only performFullSync writes to it; the single-item, pull and bulk push
     * methods leave it untouched, so observers see status changes for full syncs alone.
     */
    private val _syncStatus = MutableStateFlow<SyncStatus>(SyncStatus.Idle)
    /**
     * asStateFlow hands out a read-only view, so collectors cannot set the status, and a new
     * collector receives the current value first.
     */
    override val syncStatus: Flow<SyncStatus>
        get() = _syncStatus.asStateFlow()
    
    companion object {
        // Both setAutoSyncEnabled and isAutoSyncEnabled go through this one constant, so they
        // always read and write the same stored flag.
        private const val AUTO_SYNC_ENABLED_KEY = "auto_sync_enabled"
    }
    
    /**
     * Only stores the flag; nothing in this class reads it to start or stop a sync.
     */
    override fun setAutoSyncEnabled(enabled: Boolean) {
        UserPreferences.setBoolean(AUTO_SYNC_ENABLED_KEY, enabled)
    }
    
    override fun isAutoSyncEnabled(): Boolean {
        // When getBoolean yields null, auto sync counts as on.
        return UserPreferences.getBoolean(AUTO_SYNC_ENABLED_KEY) ?: true  // Default: true
    }
    
    /**
     * Check if sync is allowed for the current provider
     * Sync is only enabled for the TMDB provider
     */
    private fun isSyncAllowed(): Boolean {
        // If currentProvider is null, the ?. yields null, which never equals the string, so sync
        // stays off until a provider is set.
        return UserPreferences.currentProvider?.id == "tmdb"
    }
    
    // ==================== Push Operations ====================
    
    override suspend fun syncMovieProgress(movie: Movie, userEmail: String): Result<Boolean> {
        // A disallowed sync returns success(false) rather than a failure, so callers can tell
        // "skipped" (false) from "sent" (true) and from an error (failure).
        if (!isSyncAllowed()) return Result.success(false)
        
        return try {
            // Times go over the wire as epoch milliseconds; without a watch history all three
            // history fields are sent as null, and watchedDate is null when the movie has no
            // watched date.
            val progress = SyncWatchProgress(
                userEmail = userEmail,
                itemId = movie.id,
                itemType = "movie",
                isWatched = movie.isWatched,
                watchedDate = movie.watchedDate?.timeInMillis,
                lastEngagementTimeUtcMillis = movie.watchHistory?.lastEngagementTimeUtcMillis,
                lastPlaybackPositionMillis = movie.watchHistory?.lastPlaybackPositionMillis,
                durationMillis = movie.watchHistory?.durationMillis
            )
            
            val response = syncApi.syncWatchProgress(progress)
            
            // Both the HTTP status and the body flag must pass; a 2xx reply with no body, or with
            // success false, is treated as a failure.
            if (response.isSuccessful && response.body()?.success == true) {
                Timber.d("Successfully synced movie progress: ${movie.id}")
                Result.success(true)
            } else {
                val error = "Failed to sync movie progress: ${response.message()}"
                Timber.e(error)
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            Timber.e(e, "Error syncing movie progress")
            // Network and parsing errors are returned inside the Result instead of thrown, so
            // callers only need to inspect the Result.
            Result.failure(e)
        }
    }
    
    /**
     * Same flow as syncMovieProgress, but the payload also carries the show id, season number and
     * episode number so the server can place the episode; each is null when the episode lacks that
     * link.
     */
    override suspend fun syncEpisodeProgress(episode: Episode, userEmail: String): Result<Boolean> {
        if (!isSyncAllowed()) return Result.success(false)
        
        return try {
            val progress = SyncWatchProgress(
                userEmail = userEmail,
                itemId = episode.id,
                itemType = "episode",
                isWatched = episode.isWatched,
                watchedDate = episode.watchedDate?.timeInMillis,
                lastEngagementTimeUtcMillis = episode.watchHistory?.lastEngagementTimeUtcMillis,
                lastPlaybackPositionMillis = episode.watchHistory?.lastPlaybackPositionMillis,
                durationMillis = episode.watchHistory?.durationMillis,
                tvShowId = episode.tvShow?.id,
                seasonNumber = episode.season?.number,
                episodeNumber = episode.number
            )
            
            val response = syncApi.syncWatchProgress(progress)
            
            if (response.isSuccessful && response.body()?.success == true) {
                Timber.d("Successfully synced episode progress: ${episode.id}")
                Result.success(true)
            } else {
                val error = "Failed to sync episode progress: ${response.message()}"
                Timber.e(error)
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            Timber.e(e, "Error syncing episode progress")
            Result.failure(e)
        }
    }
    
    /**
     * The direction follows the movie's current isFavorite: true sends an upsert with a timestamp,
     * false deletes the server entry by id.
     */
    override suspend fun syncMovieFavorite(movie: Movie, userEmail: String): Result<Boolean> {
        if (!isSyncAllowed()) return Result.success(false)
        
        return try {
            if (movie.isFavorite) {
                // A null favoriteDate is replaced by the current clock time, so this upsert always
                // carries a timestamp.
                val favorite = SyncFavorite(
                    userEmail = userEmail,
                    itemId = movie.id,
                    itemType = "movie",
                    isFavorite = true,
                    lastEngagementTimeUtcMillis = movie.favoriteDate ?: System.currentTimeMillis()
                )
                
                val response = syncApi.syncFavorite(favorite)
                
                if (response.isSuccessful && response.body()?.success == true) {
                    Timber.d("Successfully synced movie favorite: ${movie.id}")
                    Result.success(true)
                } else {
                    Result.failure(Exception("Failed to sync: ${response.message()}"))
                }
            } else {
                // Remove from favorites
                val response = syncApi.deleteFavorite(movie.id)
                
                // Removal checks only the HTTP status, not a body success flag as the upsert
                // branch does.
                if (response.isSuccessful) {
                    Timber.d("Successfully removed movie from favorites: ${movie.id}")
                    Result.success(true)
                } else {
                    Result.failure(Exception("Failed to remove: ${response.message()}"))
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error syncing movie favorite")
            Result.failure(e)
        }
    }
    
    /**
     * Same two branches as syncMovieFavorite, with item type "tv_show" and the show's own id and
     * favoriteDate.
     */
    override suspend fun syncTvShowFavorite(tvShow: TvShow, userEmail: String): Result<Boolean> {
        if (!isSyncAllowed()) return Result.success(false)
        
        return try {
            if (tvShow.isFavorite) {
                val favorite = SyncFavorite(
                    userEmail = userEmail,
                    itemId = tvShow.id,
                    itemType = "tv_show",
                    isFavorite = true,
                    lastEngagementTimeUtcMillis = tvShow.favoriteDate ?: System.currentTimeMillis()
                )
                
                val response = syncApi.syncFavorite(favorite)
                
                if (response.isSuccessful && response.body()?.success == true) {
                    Timber.d("Successfully synced TV show favorite: ${tvShow.id}")
                    Result.success(true)
                } else {
                    Result.failure(Exception("Failed to sync: ${response.message()}"))
                }
            } else {
                // Remove from favorites
                val response = syncApi.deleteFavorite(tvShow.id)
                
                if (response.isSuccessful) {
                    Timber.d("Successfully removed TV show from favorites: ${tvShow.id}")
                    Result.success(true)
                } else {
                    Result.failure(Exception("Failed to remove: ${response.message()}"))
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error syncing TV show favorite")
            Result.failure(e)
        }
    }
    
    // ==================== Pull Operations ====================
    
    override suspend fun pullWatchProgress(userEmail: String): Result<List<SyncWatchProgress>> {
        // A disallowed sync yields an empty list, which performFullSync then merges as nothing.
        if (!isSyncAllowed()) return Result.success(emptyList())
        
        return try {
            val allProgress = mutableListOf<SyncWatchProgress>()
            var page = 1
            // Page size used both in the request and to decide whether another page may follow.
            val limit = 50
            var hasMore = true
            
            while (hasMore) {
                val response = syncApi.getWatchProgress(page = page, limit = limit)
                
                if (response.isSuccessful) {
                    val progressList = response.body()?.data ?: emptyList()
                    allProgress.addAll(progressList)
                    
                    // A full page means more may follow, and a short page ends the loop. Example:
                    // 120 server records come back as 50, 50 and 20 over three requests; exactly
                    // 100 records take a third request that returns 0. A null body counts as an
                    // empty page and also ends the loop.
                    hasMore = progressList.size >= limit
                    page++
                } else {
                    // One failed page discards everything gathered so far and returns a failure
                    // naming that page.
                    return Result.failure(Exception("Failed to pull watch progress at page $page: ${response.message()}"))
                }
            }
            
            Result.success(allProgress)
        } catch (e: Exception) {
            Timber.e(e, "Error pulling watch progress")
            Result.failure(e)
        }
    }
    
    /**
     * Same paging rule as pullWatchProgress: limit 50, stop on the first short page, fail on the
     * first non-2xx page.
     */
    override suspend fun pullFavorites(userEmail: String): Result<List<SyncFavorite>> {
        if (!isSyncAllowed()) return Result.success(emptyList())
        
        return try {
            val allFavorites = mutableListOf<SyncFavorite>()
            var page = 1
            val limit = 50
            var hasMore = true
            
            while (hasMore) {
                val response = syncApi.getFavorites(page = page, limit = limit)
                
                if (response.isSuccessful) {
                    val favorites = response.body()?.data ?: emptyList()
                    allFavorites.addAll(favorites)
                    
                    hasMore = favorites.size >= limit
                    page++
                } else {
                    return Result.failure(Exception("Failed to pull favorites at page $page: ${response.message()}"))
                }
            }
            
            Result.success(allFavorites)
        } catch (e: Exception) {
            Timber.e(e, "Error pulling favorites")
            Result.failure(e)
        }
    }
    
    // ==================== Bulk Push Operations ====================
    
    override suspend fun pushAllWatchProgress(userEmail: String): Result<Boolean> {
        // A disallowed sync returns success(false) before any database read.
        if (!isSyncAllowed()) return Result.success(false)
        
        return try {
            // Both DAO reads run before any network call, so the batch reflects the database at
            // this moment.
            val localMovies = database.movieDao().getWatchingMoviesSync()
            val localEpisodes = database.episodeDao().getWatchingEpisodesSync()
            
            val syncItems = mutableListOf<SyncWatchProgress>()
            
            for (movie in localMovies) {
                syncItems.add(SyncWatchProgress(
                    userEmail = userEmail,
                    itemId = movie.id,
                    itemType = "movie",
                    isWatched = movie.isWatched,
                    watchedDate = movie.watchedDate?.timeInMillis,
                    lastEngagementTimeUtcMillis = movie.watchHistory?.lastEngagementTimeUtcMillis,
                    lastPlaybackPositionMillis = movie.watchHistory?.lastPlaybackPositionMillis,
                    durationMillis = movie.watchHistory?.durationMillis
                ))
            }
            
            // Episodes carry their show id, season number and episode number, the same fields as
            // in syncEpisodeProgress.
            for (episode in localEpisodes) {
                syncItems.add(SyncWatchProgress(
                    userEmail = userEmail,
                    itemId = episode.id,
                    itemType = "episode",
                    isWatched = episode.isWatched,
                    watchedDate = episode.watchedDate?.timeInMillis,
                    lastEngagementTimeUtcMillis = episode.watchHistory?.lastEngagementTimeUtcMillis,
                    lastPlaybackPositionMillis = episode.watchHistory?.lastPlaybackPositionMillis,
                    durationMillis = episode.watchHistory?.durationMillis,
                    tvShowId = episode.tvShow?.id,
                    seasonNumber = episode.season?.number,
                    episodeNumber = episode.number
                ))
            }
            
            // With no local rows, no request is made and the push counts as success.
            if (syncItems.isEmpty()) return Result.success(true)
            
            // All items go in one request with no paging, so a single failed response fails the
            // whole push.
            val response = syncApi.syncWatchProgressBatch(syncItems)
            
            if (response.isSuccessful && response.body()?.success == true) {
                Timber.d("Successfully pushed all watch progress (${syncItems.size} items)")
                Result.success(true)
            } else {
                Result.failure(Exception("Failed to push batch progress: ${response.message()}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "Error pushing all watch progress")
            Result.failure(e)
        }
    }
    
    override suspend fun pushAllFavorites(userEmail: String): Result<Boolean> {
        if (!isSyncAllowed()) return Result.success(false)
        
        return try {
            // Movie and show favorites from the two DAO queries are sent together in one list.
            val localFavoriteMovies = database.movieDao().getFavoritesSync()
            val localFavoriteTvShows = database.tvShowDao().getFavoritesSync()
            
            val favoritesToSync = mutableListOf<SyncFavorite>()
            
            // Unlike syncMovieFavorite, a missing favoriteDate is sent here as 0L instead of the
            // current time.
            for (movie in localFavoriteMovies) {
                favoritesToSync.add(SyncFavorite(
                    userEmail = userEmail,
                    itemId = movie.id,
                    itemType = "movie",
                    isFavorite = true,
                    lastEngagementTimeUtcMillis = movie.favoriteDate ?: 0L
                ))
            }
            
            for (tvShow in localFavoriteTvShows) {
                favoritesToSync.add(SyncFavorite(
                    userEmail = userEmail,
                    itemId = tvShow.id,
                    itemType = "tv_show",
                    isFavorite = true,
                    lastEngagementTimeUtcMillis = tvShow.favoriteDate ?: 0L
                ))
            }
            
            // With no local favorites, no request is made and the push counts as success.
            if (favoritesToSync.isEmpty()) return Result.success(true)
            
            // One batch call for every favorite; one failed response fails the whole push.
            val response = syncApi.syncFavoritesBatch(favoritesToSync)
            
            if (response.isSuccessful && response.body()?.success == true) {
                Timber.d("Successfully pushed all favorites (${favoritesToSync.size} items)")
                Result.success(true)
            } else {
                Result.failure(Exception("Failed to push batch favorites: ${response.message()}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "Error pushing all favorites")
            Result.failure(e)
        }
    }
    
    /**
     * Perform a full two-way sync: pull from server then push all local state.
     * 
     * Strategy:
     * 1. Pull watch progress from server and apply it to the local database
     * 2. Pull favorites from server and apply them to the local database
     * 3. Push all local state to server (watch progress + favorites)
     * 4. Mark sync as complete on the server
     */
    override suspend fun performFullSync(userEmail: String): Result<Boolean> {
        // The check runs before the status is touched, so a skipped sync leaves the previous
        // status in place.
        if (!isSyncAllowed()) {
            Timber.d("Sync is only supported for TMDB provider. Current provider: ${UserPreferences.currentProvider?.id}")
            return Result.success(false)
        }
        
        // Observers see Syncing until the catch below or the success path replaces it.
        _syncStatus.value = SyncStatus.Syncing
        
        return try {
            Timber.d("Starting full sync for user: $userEmail")
            
            // Step 1: Pull watch progress from server
            Timber.d("Pulling watch progress from server...")
            val progressResult = pullWatchProgress(userEmail)
            // A failed pull skips only its own merge; its failure stays in progressResult and is
            // raised after the pushes.
            if (progressResult.isSuccess) {
                val serverProgress = progressResult.getOrNull() ?: emptyList()
                applyWatchProgressFromServer(serverProgress)
            }
            
            // Step 2: Pull favorites from server
            Timber.d("Pulling favorites from server...")
            val favoritesResult = pullFavorites(userEmail)
            // Favorites are merged after progress, so stubs made by the progress merge are already
            // in the database when favorites are looked up.
            if (favoritesResult.isSuccess) {
                val serverFavorites = favoritesResult.getOrNull() ?: emptyList()
                applyFavoritesFromServer(serverFavorites)
            }
            
            // Step 3: Push all local state to server
            Timber.d("Pushing local state back to server...")
            // Both pushes run even after a failed pull; any failed pull or push then fails the
            // whole sync before it is marked complete.
            val pushProgressResult = pushAllWatchProgress(userEmail)
            
            val pushFavoritesResult = pushAllFavorites(userEmail)
            
            // firstNotNullOfOrNull takes the first failure in this fixed order, so a pull error is
            // reported ahead of a push error; throwing it sends control to the catch, which sets
            // Error.
            listOf(progressResult, favoritesResult, pushProgressResult, pushFavoritesResult)
                .firstNotNullOfOrNull { it.exceptionOrNull() }?.let { throw it }
            
            // Step 4: Mark sync as complete on the server
            val markResponse = syncApi.markSynced()
            // markSynced is reached only when all four earlier results succeeded; a non-2xx reply
            // here also ends in Error.
            if (!markResponse.isSuccessful) {
                throw Exception("Failed to mark sync as complete: ${markResponse.message()}")
            }
            
            // Success carries the completion time in epoch milliseconds.
            val now = System.currentTimeMillis()
            _syncStatus.value = SyncStatus.Success(now)
            
            Timber.d("Full sync completed successfully")
            Result.success(true)
            
        } catch (e: Exception) {
            Timber.e(e, "Error during full sync")
            // A null exception message is shown as "Unknown error".
            _syncStatus.value = SyncStatus.Error(e.message ?: "Unknown error")
            Result.failure(e)
        }
    }
    
    /**
     * Apply server-side watch progress to local database.
     * Only updates local items if the server version is newer (by lastEngagementTimeUtcMillis).
     * Items missing locally are inserted as stubs.
     */
    private suspend fun applyWatchProgressFromServer(serverProgress: List<SyncWatchProgress>) {
        // An empty pull writes nothing and starts no metadata fetch.
        if (serverProgress.isEmpty()) return
        
        Timber.d("applyWatchProgressFromServer: processing ${serverProgress.size} items")

        // 1. Pre-fetch data in bulk
        val movieIds = serverProgress.filter { it.itemType == "movie" }.map { it.itemId }
        // Records whose type is neither "movie" nor "episode" are dropped here and by the when
        // below.
        val episodeIds = serverProgress.filter { it.itemType == "episode" }.map { it.itemId }
        
        // Bulk lookups keyed by id replace a query per item; a duplicate id in the server list is
        // looked up once but processed each time it appears.
        val movieMap = database.movieDao().getByIds(movieIds).associateBy { it.id }
        val episodeMap = database.episodeDao().getByIds(episodeIds).associateBy { it.id }
        
        // Only episodes need show rows; distinct keeps each show id to a single lookup.
        val tvShowIds = serverProgress.filter { it.itemType == "episode" }.mapNotNull { it.tvShowId }.distinct()
        val tvShowMap = database.tvShowDao().getByIds(tvShowIds).associateBy { it.id }

        val moviesToInsert = mutableListOf<Movie>()
        val episodesToInsert = mutableListOf<Episode>()
        val tvShowsStubsToInsert = mutableListOf<TvShow>()
        val seasonsStubsToInsert = mutableListOf<Season>()
        // A set of type-to-id pairs, so a stub that turns up more than once is fetched only once.
        val idsToFetchMetadata = mutableSetOf<Pair<String, String>>() // type to id

        for (serverItem in serverProgress) {
            try {
                when (serverItem.itemType) {
                    "movie" -> {
                        val localMovie = movieMap[serverItem.itemId]
                        
                        // A movie missing locally becomes a stub with an empty title, and the
                        // server progress is copied without any time check.
                        if (localMovie == null) {
                            val newMovie = Movie(serverItem.itemId, "")
                            newMovie.isWatched = serverItem.isWatched
                            newMovie.watchedDate = serverItem.watchedDate?.let { Calendar.getInstance().apply { timeInMillis = it } }
                            // With no server engagement time, watchHistory stays null even if
                            // position or duration were sent; a missing position or duration
                            // becomes 0.
                            newMovie.watchHistory = serverItem.lastEngagementTimeUtcMillis?.let {
                                WatchItem.WatchHistory(
                                    lastEngagementTimeUtcMillis = it,
                                    lastPlaybackPositionMillis = serverItem.lastPlaybackPositionMillis ?: 0,
                                    durationMillis = serverItem.durationMillis ?: 0
                                )
                            }
                            moviesToInsert.add(newMovie)
                            idsToFetchMetadata.add("movie" to serverItem.itemId)
                        } else {
                            // Newer engagement time wins: a missing time on either side counts as
                            // 0, and a tie keeps the local row. Example: server 1000 and local
                            // null gives 1000 > 0, so the server values are copied; server 500 and
                            // local 500 leaves the row unchanged.
                            val serverTime = serverItem.lastEngagementTimeUtcMillis ?: 0L
                            val localTime = localMovie.watchHistory?.lastEngagementTimeUtcMillis ?: 0L
                            if (serverTime > localTime) {
                                localMovie.isWatched = serverItem.isWatched
                                localMovie.watchedDate = serverItem.watchedDate?.let { Calendar.getInstance().apply { timeInMillis = it } }
                                localMovie.watchHistory = serverItem.lastEngagementTimeUtcMillis?.let {
                                    WatchItem.WatchHistory(
                                        lastEngagementTimeUtcMillis = it,
                                        lastPlaybackPositionMillis = serverItem.lastPlaybackPositionMillis ?: 0,
                                        durationMillis = serverItem.durationMillis ?: 0
                                    )
                                }
                                // Updated local rows share the list with new stubs and are written
                                // by the same insertAll call.
                                moviesToInsert.add(localMovie)
                            }
                        }
                    }
                    "episode" -> {
                        val localEpisode = episodeMap[serverItem.itemId]
                        
                        if (localEpisode == null) {
                            val tvShowId = serverItem.tvShowId
                            // The show is taken from the database first, then from a stub made
                            // earlier in this loop, then from a new stub; the find keeps two
                            // episodes of one unknown show from creating two show stubs. Only new
                            // stubs are queued for metadata.
                            val tvShow = tvShowId?.let { 
                                tvShowMap[it] ?: tvShowsStubsToInsert.find { s -> s.id == it } ?: run {
                                    TvShow(it, "").apply { isFavorite = false }.also { 
                                        tvShowsStubsToInsert.add(it)
                                        idsToFetchMetadata.add("tv_show" to it.id)
                                    }
                                }
                            }
                            val season = serverItem.seasonNumber?.let {
                                // The season id joins show id and season number, e.g. show "42"
                                // and season 3 give "42_s3"; without a show id an id per episode
                                // is used. Every new episode with a season number adds a season
                                // entry, so episodes of one season add entries sharing an id.
                                val sid = if (tvShowId != null) "${tvShowId}_s${it}" else "stub_season_${serverItem.itemId}"
                                Season(sid, it, "").also { s -> seasonsStubsToInsert.add(s) }
                            }
                            // A missing episode number becomes 0 and the title is left empty; the
                            // show and season links are set in the apply block.
                            val newEpisode = Episode(
                                serverItem.itemId,
                                serverItem.episodeNumber ?: 0,
                                "",
                                null,
                                null
                            ).apply {
                                this.isWatched = serverItem.isWatched
                                this.watchedDate = serverItem.watchedDate?.let { Calendar.getInstance().apply { timeInMillis = it } }
                                this.watchHistory = serverItem.lastEngagementTimeUtcMillis?.let {
                                    WatchItem.WatchHistory(
                                        lastEngagementTimeUtcMillis = it,
                                        lastPlaybackPositionMillis = serverItem.lastPlaybackPositionMillis ?: 0,
                                        durationMillis = serverItem.durationMillis ?: 0
                                    )
                                }
                                this.tvShow = tvShow
                                this.season = season
                            }
                            // New episodes are not queued for metadata; only a newly stubbed show
                            // is.
                            episodesToInsert.add(newEpisode)
                        } else {
                            val serverTime = serverItem.lastEngagementTimeUtcMillis ?: 0L
                            val localTime = localEpisode.watchHistory?.lastEngagementTimeUtcMillis ?: 0L
                            // Same newest-time rule as for movies, with a missing time counted as
                            // 0 and ties keeping the local row.
                            if (serverTime > localTime) {
                                localEpisode.isWatched = serverItem.isWatched
                                localEpisode.watchedDate = serverItem.watchedDate?.let { Calendar.getInstance().apply { timeInMillis = it } }
                                localEpisode.watchHistory = serverItem.lastEngagementTimeUtcMillis?.let {
                                    WatchItem.WatchHistory(
                                        lastEngagementTimeUtcMillis = it,
                                        lastPlaybackPositionMillis = serverItem.lastPlaybackPositionMillis ?: 0,
                                        durationMillis = serverItem.durationMillis ?: 0
                                    )
                                }
                                episodesToInsert.add(localEpisode)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failing item is logged and skipped so the rest of the list still merges.
                Timber.e(e, "Error processing watch progress for item: ${serverItem.itemId}")
            }
        }

        // 3. Save batch data
        if (tvShowsStubsToInsert.isNotEmpty()) database.tvShowDao().insertAll(tvShowsStubsToInsert)
        // Rows are written as shows, then seasons, movies and episodes, so the show and season
        // rows exist before the episodes that point at them.
        if (seasonsStubsToInsert.isNotEmpty()) database.seasonDao().insertAll(seasonsStubsToInsert)
        if (moviesToInsert.isNotEmpty()) database.movieDao().insertAll(moviesToInsert)
        if (episodesToInsert.isNotEmpty()) database.episodeDao().insertAll(episodesToInsert)
        
        // 4. Start background metadata fetch for new stubs
        if (idsToFetchMetadata.isNotEmpty()) {
            // Started only after the stub rows are written; this call returns without waiting for
            // the fetches.
            fetchStubsMetadata(idsToFetchMetadata.toList())
        }
    }
    
    /**
     * Apply server-side favorites to local database.
     * Only updates local items if the server version is newer.
     */
    private suspend fun applyFavoritesFromServer(serverFavorites: List<SyncFavorite>) {
        // An empty pull writes nothing and starts no metadata fetch.
        if (serverFavorites.isEmpty()) return
        
        Timber.d("applyFavoritesFromServer: processing ${serverFavorites.size} items")

        // 1. Pre-fetch in bulk
        val movieIds = serverFavorites.filter { it.itemType == "movie" }.map { it.itemId }
        // Records with types other than "movie" and "tv_show" are ignored.
        val tvShowIds = serverFavorites.filter { it.itemType == "tv_show" }.map { it.itemId }
        
        val movieMap = database.movieDao().getByIds(movieIds).associateBy { it.id }
        val tvShowMap = database.tvShowDao().getByIds(tvShowIds).associateBy { it.id }

        val moviesToInsert = mutableListOf<Movie>()
        val tvShowsToInsert = mutableListOf<TvShow>()
        val idsToFetchMetadata = mutableSetOf<Pair<String, String>>()

        for (serverFav in serverFavorites) {
            try {
                when (serverFav.itemType) {
                    "movie" -> {
                        val localMovie = movieMap[serverFav.itemId]
                        // For a known item the server's isFavorite, true or false, wins only when
                        // its time is strictly newer, so a newer server unfavorite clears a local
                        // favorite; the local date becomes the server time.
                        if (localMovie != null) {
                            val serverTime = serverFav.lastEngagementTimeUtcMillis ?: 0L
                            val localTime = localMovie.favoriteDate ?: 0L
                            if (serverTime > localTime) {
                                localMovie.isFavorite = serverFav.isFavorite
                                localMovie.favoriteDate = serverTime
                                moviesToInsert.add(localMovie)
                            }
                        } else if (serverFav.isFavorite) {
                            // An unknown item is created only when the server marks it favorite; a
                            // non-favorite record for an unknown id is dropped. A missing server
                            // time becomes 0.
                            val newFav = serverFav.lastEngagementTimeUtcMillis ?: 0L
                            val newMovie = Movie(serverFav.itemId, "").apply {
                                this.isFavorite = true
                                this.favoriteDate = newFav
                            }
                            // The new stub has an empty title until the background fetch fills it
                            // in.
                            moviesToInsert.add(newMovie)
                            idsToFetchMetadata.add("movie" to serverFav.itemId)
                        }
                    }
                    "tv_show" -> {
                        // Same rules as the movie branch, applied to shows.
                        val localTvShow = tvShowMap[serverFav.itemId]
                        if (localTvShow != null) {
                            val serverTime = serverFav.lastEngagementTimeUtcMillis ?: 0L
                            val localTime = localTvShow.favoriteDate ?: 0L
                            if (serverTime > localTime) {
                                localTvShow.isFavorite = serverFav.isFavorite
                                localTvShow.favoriteDate = serverTime
                                tvShowsToInsert.add(localTvShow)
                            }
                        } else if (serverFav.isFavorite) {
                            val newFav = serverFav.lastEngagementTimeUtcMillis ?: 0L
                            val newTvShow = TvShow(serverFav.itemId, "").apply {
                                this.isFavorite = true
                                this.favoriteDate = newFav
                            }
                            tvShowsToInsert.add(newTvShow)
                            idsToFetchMetadata.add("tv_show" to serverFav.itemId)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failing record is logged and skipped so the remaining favorites still merge.
                Timber.e(e, "Error processing favorite: ${serverFav.itemId}")
            }
        }

        // 3. Batch insert
        if (moviesToInsert.isNotEmpty()) database.movieDao().insertAll(moviesToInsert)
        // Shows are written after movies; neither list depends on the other.
        if (tvShowsToInsert.isNotEmpty()) database.tvShowDao().insertAll(tvShowsToInsert)

        // 4. Start background metadata fetch
        if (idsToFetchMetadata.isNotEmpty()) {
            // Started only after the inserts; the fetch runs on its own and this method returns at
            // once.
            fetchStubsMetadata(idsToFetchMetadata.toList())
        }
    }

    /**
     * Fetch full metadata for stubs in background scope.
     * This does NOT block the main sync result.
     */
    private fun fetchStubsMetadata(stubsToFetch: List<Pair<String, String>>) {
        // Takes type-to-id pairs from the two apply methods.
        Timber.d("Fetching metadata for ${stubsToFetch.size} stubs")
        // launch returns at once, and the loop runs as long as syncScope lives, not the caller;
        // errors are caught per item, so one failed fetch does not stop the rest.
        syncScope.launch {
            for ((type, id) in stubsToFetch) {
                try {
                    if (type == "movie") {
                        // The fetched movie is upserted under the same id as the stub, replacing
                        // its empty title.
                        filmApi.getMovie(id).let {
                            database.movieDao().upsertWithCrossRef(it)
                            Timber.v("Successfully fetched metadata for movie: ${it.title}")
                        }
                    } else {
                        filmApi.getTvShow(id).let {
                            database.tvShowDao().upsertWithCrossRefs(it)
                            Timber.v("Successfully fetched metadata for TV show: ${it.title}")
                        }
                    }
                } catch (e: Exception) {
                    // Logged as a warning only; the stub keeps its empty title until some later
                    // fetch stores full data.
                    Timber.w(e, "Failed to fetch metadata in background for $type:$id")
                }
            }
        }
    }
}
