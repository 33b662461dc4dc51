/*
 * Serves film data by pairing a remote API with the local database of the signed-in user. Catalog,
 * detail and episode calls fetch from the API and then lay each title's stored favourite and watch
 * state over it by id. The home and genre flows keep the last fetched lists in state flows and
 * merge them again whenever the stored rows change. Writes through saveDao read the previous row
 * first, save, and then hand the differences to the sync service. Playback needs getServers before
 * getVideo or getSubtitles, because those reuse the title it records. Movies and episodes being
 * watched are also published to the Android TV Watch Next row.
 */
package com.telleto.sflixtv.repository.film

import android.content.ContentValues
import android.content.Context
import android.media.tv.TvContract
import android.os.Build
import com.telleto.sflixtv.api.FilmApi
import com.telleto.sflixtv.database.AppDatabase
import com.telleto.sflixtv.model.film.CatalogPage
import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Genre
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Provider
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.Video
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.repository.sync.SyncRepository
import com.telleto.sflixtv.utils.UserPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Not scoped: every injection gets the database of the user signed in at that moment, and the
 * home rows, genres and the title being played are kept per instance (one per view model).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FilmRepositoryImpl @Inject constructor(
    private val database: AppDatabase,
    private val filmApi: FilmApi,
    private val syncRepository: SyncRepository,
    private val syncScope: CoroutineScope,
    @ApplicationContext private val context: Context,
) : FilmRepository {

    /**
     * Holds the last result of refreshHome and stays empty until refreshHome first runs;
     * getHomeWithLocalData starts over from each new value.
     */
    private val home = MutableStateFlow<List<Category>>(emptyList())
    /**
     * Maps genre id to genre, holding only the first page of each genre as getGenre stores it;
     * getGenreWithLocalData reads from here.
     */
    private val genres = MutableStateFlow<Map<String, Genre>>(emptyMap())

    // The title of the last getServers call; getVideo and getSubtitles receive only the server.
    private var video: Pair<String, Video.Type>? = null

    /**
     * Comes straight from the API, with no stored state merged and nothing kept; refreshHome is
     * the call that feeds the home flow.
     */
    override suspend fun getHome(): List<Category> = filmApi.getHome()

    /**
     * Each new home list cancels the previous database watch and starts one on the ids of every
     * title in it. Any change to those stored rows re-emits all categories, with each title passed
     * through LocalData.merge. For example, marking a movie favourite elsewhere re-emits the rows
     * carrying that movie's stored copy.
     */
    override fun getHomeWithLocalData(): Flow<List<Category>> = home.flatMapLatest { categories ->
        localData(categories.flatMap { it.list }).map { local ->
            categories.map { category -> category.copy(list = category.list.map { local.merge(it) }) }
        }
    }

    override suspend fun refreshHome() {
        // If getHome throws, the exception reaches the caller and the previous rows stay.
        home.value = getHome()
    }

    override suspend fun getProviders(): List<Provider> = filmApi.getProviders()

    override suspend fun getMovies(page: Int, sort: CatalogSort, year: Int?): CatalogPage<Movie> {
        val catalog = filmApi.getMovies(page, sort.apiValue, year)
        // Stored rows for the page's ids, keyed by id. A title with a row is merged with it and a
        // title without one passes as the API sent it, so a page of 20 with 3 stored titles merges
        // only those 3.
        val stored = database.movieDao().getByIds(catalog.items.map { it.id }).associateBy { it.id }
        return catalog.copy(items = catalog.items.map { movie -> stored[movie.id]?.let { movie.merge(it) } ?: movie })
    }

    override suspend fun getTvShows(page: Int, sort: CatalogSort, year: Int?): CatalogPage<TvShow> {
        val catalog = filmApi.getTvShows(page, sort.apiValue, year)
        val stored = database.tvShowDao().getByIds(catalog.items.map { it.id }).associateBy { it.id }
        return catalog.copy(items = catalog.items.map { tvShow -> stored[tvShow.id]?.let { tvShow.merge(it) } ?: tvShow })
    }

    /**
     * Always comes from the API; getMovieById below reads only the database and gives null for a
     * movie that was never stored.
     */
    override suspend fun getMovie(id: String): Movie = filmApi.getMovie(id)

    override suspend fun getMovieById(id: String): Movie? = database.movieDao().getById(id)

    override fun getMovieByIdAsFlow(id: String): Flow<Movie?> = database.movieDao().getByIdAsFlow(id)

    override fun getMoviesByIds(ids: List<String>): Flow<List<Movie>> = database.movieDao().getByIdsAsFlow(ids)

    /**
     * Unlike getMovie, this also writes the show, its seasons and its episodes to the database, so
     * opening a show is what gives getEpisodesByTvShowId stored episodes to return.
     */
    override suspend fun getTvShow(id: String): TvShow {
        val tvShow = filmApi.getTvShow(id)
        // Stored favourite and watch state is merged into the fetched show before it is saved, so
        // a refresh keeps them.
        database.tvShowDao().getById(id)?.let { tvShow.merge(it) }
        database.tvShowDao().save(tvShow)

        // Seasons and episodes are stored pointing at their show and season, as the episode
        // queries and the player's watch history expect; the copies without seasons or episodes
        // keep the objects free of cycles.
        val show = tvShow.copy(seasons = emptyList())
        tvShow.seasons.forEach { season -> season.tvShow = show }
        // onEach returns the same episode lists, so this flattens the episodes of every season,
        // each already linked to its show and season.
        val episodes = tvShow.seasons.flatMap { season ->
            val episodeSeason = season.copy(episodes = emptyList())
            season.episodes.onEach { episode ->
                episode.tvShow = show
                episode.season = episodeSeason
            }
        }
        // Stored state is read before insertAll writes the rows, so each episode written back
        // carries the progress already stored for it.
        val stored = database.episodeDao().getByIds(episodes.map { it.id }).associateBy { it.id }
        episodes.forEach { episode -> stored[episode.id]?.let { episode.merge(it) } }
        database.seasonDao().insertAll(tvShow.seasons)
        database.episodeDao().insertAll(episodes)
        return tvShow
    }

    override fun getTvShowsByIds(ids: List<String>): Flow<List<TvShow>> = database.tvShowDao().getByIdsAsFlow(ids)

    override suspend fun getEpisodeById(id: String): Episode? = database.episodeDao().getById(id)

    override suspend fun getEpisodesByTvShowId(tvShowId: String): List<Episode> {
        // Reads on the IO dispatcher. An empty result means nothing is stored for the show, and
        // the API list is then returned as it is, without being stored here.
        val episodes = withContext(Dispatchers.IO) { database.episodeDao().getByTvShowId(tvShowId) }
        if (episodes.isEmpty()) return filmApi.getEpisodesByTvShow(tvShowId)
        // The season column holds only the season's id; its number comes from the seasons table.
        val seasons = database.seasonDao().getByIdsAsFlow(episodes.mapNotNull { it.season?.id }.distinct())
            .first().associateBy { it.id }
        // An episode whose season row is found gets that full row; otherwise it keeps its id-only
        // season. For example, an episode stored under season id s2 gets the s2 row, which carries
        // its number.
        return episodes.onEach { episode -> episode.season = seasons[episode.season?.id] ?: episode.season }
    }

    /**
     * A cold flow: each collection fetches the season again, links every episode to the given show
     * and season, merges and stores the episodes, and then follows their stored rows.
     */
    override fun getEpisodesWithLocalData(seasonId: String, tvShow: TvShow, season: Season): Flow<List<Episode>> = flow {
        val episodes = filmApi.getSeasonEpisodes(seasonId).onEach { episode ->
            episode.tvShow = tvShow
            episode.season = season
        }
        val stored = database.episodeDao().getByIds(episodes.map { it.id }).associateBy { it.id }
        episodes.forEach { episode -> stored[episode.id]?.let { episode.merge(it) } }
        database.episodeDao().insertAll(episodes)

        emitAll(
            database.episodeDao().getByIdsAsFlow(episodes.map { it.id }).map { rows ->
                val byId = rows.associateBy { it.id }
                // The output keeps the API order. copy() leaves the fetched episodes untouched, so
                // every emission merges from the same base and hands out new objects. An episode
                // whose row is missing stays as fetched.
                episodes.map { episode -> byId[episode.id]?.let { episode.copy().merge(it) } ?: episode }
            }
        )
    }

    override suspend fun getGenre(id: String, page: Int): Genre {
        val genre = filmApi.getGenre(id, page)
        // Only page 1 is cached, so getGenreWithLocalData shows the first page and later pages
        // reach only this caller. Fetching page 1 again replaces the cached entry.
        if (page == 1) genres.update { it + (id to genre) }
        return genre
    }

    /**
     * Emits nothing until getGenre has cached page 1 for this id. After that, each cached value or
     * stored-row change re-emits the genre with its titles merged.
     */
    override fun getGenreWithLocalData(id: String): Flow<Genre> = genres
        .mapNotNull { it[id] }
        .flatMapLatest { genre ->
            localData(genre.shows).map { local -> genre.copy(shows = genre.shows.map { local.merge(it) }) }
        }

    override suspend fun getPeople(id: String, page: Int): People = filmApi.getPeople(id, page)

    override fun getWatchingMovies(): Flow<List<Movie>> = database.movieDao().getWatchingMovies()

    override fun getWatchingTvShows(): Flow<List<Episode>> = database.episodeDao().getWatchingEpisodes()
        .flatMapLatest { episodes ->
            // Newest first, so the first episode of each show is the one to continue.
            val latest = episodes.filter { it.tvShow != null }.distinctBy { it.tvShow!!.id }
            // Each episode's show is swapped for the stored show row when one exists, so the title
            // and art come from that row; otherwise the episode keeps its own show reference.
            database.tvShowDao().getByIdsAsFlow(latest.map { it.tvShow!!.id }).map { rows ->
                val byId = rows.associateBy { it.id }
                latest.map { episode -> episode.copy(tvShow = byId[episode.tvShow!!.id] ?: episode.tvShow) }
            }
        }

    override fun getFavoriteMovies(): Flow<List<Movie>> = database.movieDao().getFavorites()

    override fun getFavoriteTvShows(): Flow<List<TvShow>> = database.tvShowDao().getFavorites()

    override suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server> {
        // Overwritten on every call, so getVideo and getSubtitles always use the title of the
        // latest server list.
        video = id to videoType
        return filmApi.getServers(id, videoType.apiValue())
    }

    override suspend fun getVideo(server: Video.Server): Video {
        // Throws IllegalStateException when getServers has not run on this instance.
        val (id, videoType) = checkNotNull(video) { "getServers was not called" }
        // For a movie, the season and episode numbers are sent as empty strings. The title is the
        // movie's own, or for an episode, its show's title.
        return filmApi.getVideo(
            id = id,
            serverId = server.id,
            videoType = videoType.apiValue(),
            seasonNumber = (videoType as? Video.Type.Episode)?.season?.number?.toString().orEmpty(),
            episodeNumber = (videoType as? Video.Type.Episode)?.number?.toString().orEmpty(),
            title = when (videoType) {
                is Video.Type.Movie -> videoType.title
                is Video.Type.Episode -> videoType.tvShow.title
            },
        )
    }

    override suspend fun getSubtitles(server: Video.Server): List<Video.Subtitle> {
        val (id, videoType) = checkNotNull(video) { "getServers was not called" }
        return filmApi.getSubtitles(
            id = id,
            serverId = server.id,
            videoType = videoType.apiValue(),
            seasonNumber = (videoType as? Video.Type.Episode)?.season?.number?.toString().orEmpty(),
            episodeNumber = (videoType as? Video.Type.Episode)?.number?.toString().orEmpty(),
        )
    }

    /**
     * A blank query returns the genre list instead of search results, and page is then unused.
     */
    override suspend fun search(query: String, page: Int): List<Show> =
        if (query.isBlank()) filmApi.getGenres() else filmApi.search(query, page)

    override suspend fun searchMovieCollections(query: String): List<MovieCollection> =
        filmApi.searchMovieCollections(query)

    override suspend fun getMovieCollection(id: String): MovieCollection = filmApi.getMovieCollection(id)

    override suspend fun getMovieCollections(): List<MovieCollection> = filmApi.getMovieCollections()

    /**
     * Season is handled here but not in updateDao; any other kind is ignored.
     */
    override suspend fun insertDao(show: Show) {
        when (show) {
            is Movie -> database.movieDao().insert(show)
            is TvShow -> database.tvShowDao().insert(show)
            is Episode -> database.episodeDao().insert(show)
            is Season -> database.seasonDao().insertAll(listOf(show))
            else -> Unit
        }
    }

    override suspend fun updateDao(show: Show) {
        when (show) {
            is Movie -> database.movieDao().save(show)
            is TvShow -> database.tvShowDao().save(show)
            is Episode -> database.episodeDao().save(show)
            else -> Unit
        }
    }

    /**
     * Handles only movies, shows and episodes; anything else returns without writing. The stored
     * row must be read before updateDao overwrites it, because syncChanges compares the two.
     */
    override suspend fun saveDao(show: Show) {
        val stored: Show? = when (show) {
            is Movie -> database.movieDao().getById(show.id)
            is TvShow -> database.tvShowDao().getById(show.id)
            is Episode -> database.episodeDao().getById(show.id)
            else -> return
        }
        updateDao(show)
        syncChanges(stored, show)
    }

    /**
     * Hands the changed favourite and watch state to the sync service, in the background and only
     * with auto sync on and a signed-in user. Playback progress itself is pushed by the player.
     */
    private fun syncChanges(stored: Show?, show: Show) {
        if (!syncRepository.isAutoSyncEnabled()) return
        val userEmail = UserPreferences.currentUser?.email ?: return
        // Runs in syncScope, so saveDao returns without waiting for the sync.
        syncScope.launch {
            when (show) {
                is Movie -> {
                    val old = stored as? Movie
                    // A missing stored row counts as not favourite and not watched. For example, a
                    // movie first saved as favourite compares false with true and is synced.
                    if ((old?.isFavorite ?: false) != show.isFavorite) {
                        syncRepository.syncMovieFavorite(show, userEmail)
                    }
                    // Progress is synced when the watched flag changes or the watch history
                    // differs, including a change from no history to some.
                    if ((old?.isWatched ?: false) != show.isWatched || old?.watchHistory != show.watchHistory) {
                        syncRepository.syncMovieProgress(show, userEmail)
                    }
                }
                is TvShow -> {
                    if (((stored as? TvShow)?.isFavorite ?: false) != show.isFavorite) {
                        syncRepository.syncTvShowFavorite(show, userEmail)
                    }
                }
                is Episode -> {
                    val old = stored as? Episode
                    if ((old?.isWatched ?: false) != show.isWatched || old?.watchHistory != show.watchHistory) {
                        syncRepository.syncEpisodeProgress(show, userEmail)
                    }
                }
                else -> Unit
            }
        }
    }

    override suspend fun resetProgressionFromEpisode(id: String) {
        withContext(Dispatchers.IO) { database.episodeDao().resetProgressionFromEpisode(id) }
    }

    override suspend fun syncWatchNextPrograms(context: Context) {
        // Watch Next needs API 26 (Android O) or later; older systems skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val movies = database.movieDao().getWatchingMoviesSync()
        val episodes = database.episodeDao().getWatchingEpisodesSync()
        // The shows of the episodes being watched are fetched once each and give their title and
        // poster to the episode programs.
        val tvShows = database.tvShowDao().getByIds(episodes.mapNotNull { it.tvShow?.id }.distinct())
            .associateBy { it.id }

        val programs = movies.map { movie ->
            ContentValues().apply {
                put(TvContract.WatchNextPrograms.COLUMN_TYPE, TvContract.WatchNextPrograms.TYPE_MOVIE)
                put(TvContract.WatchNextPrograms.COLUMN_TITLE, movie.title)
                // The poster falls back to the banner when none is set.
                put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, movie.poster ?: movie.banner)
                put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, "sflixtv://movie/${movie.id}")
                put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, movie.id)
                putWatchHistory(movie.watchHistory)
            }
        } + episodes.map { episode ->
            val tvShow = episode.tvShow?.id?.let { tvShows[it] }
            ContentValues().apply {
                put(TvContract.WatchNextPrograms.COLUMN_TYPE, TvContract.WatchNextPrograms.TYPE_TV_EPISODE)
                put(TvContract.WatchNextPrograms.COLUMN_TITLE, tvShow?.title ?: episode.title)
                put(TvContract.WatchNextPrograms.COLUMN_EPISODE_TITLE, episode.title)
                put(TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER, episode.number.toString())
                put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, episode.poster ?: tvShow?.poster)
                // An episode opens its show's page; when there is no show, the episode's own id
                // goes into the same address.
                put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, "sflixtv://tvshow/${episode.tvShow?.id ?: episode.id}")
                put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, episode.id)
                putWatchHistory(episode.watchHistory)
            }
        }

        // The app's earlier programs are replaced by the current ones. A device without the TV
        // provider (a phone) has no Watch Next row.
        try {
            val resolver = context.contentResolver
            resolver.delete(TvContract.WatchNextPrograms.CONTENT_URI, null, null)
            // Inserts one program at a time. If an insert throws, the remaining programs are
            // skipped and the catch only logs, while the delete above has already run.
            programs.forEach { resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, it) }
        } catch (e: Exception) {
            Timber.w(e, "Unable to sync Watch Next programs")
        }
    }

    private fun ContentValues.putWatchHistory(watchHistory: WatchHistory?) {
        // Every program is a continue entry; a null history leaves the time, position and duration
        // columns null.
        put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
        put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, watchHistory?.lastEngagementTimeUtcMillis)
        put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, watchHistory?.lastPlaybackPositionMillis)
        put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, watchHistory?.durationMillis)
    }

    /**
     * The videoType the backend takes: a movie's content type ("movie" unless it says otherwise),
     * or "episode".
     */
    private fun Video.Type.apiValue(): String = when (this) {
        is Video.Type.Movie -> contentType
        is Video.Type.Episode -> "episode"
    }

    /**
     * The stored copies of the movies, shows and episodes among [shows], kept current.
     */
    private fun localData(shows: List<Show>): Flow<LocalData> = combine(
        database.movieDao().getByIdsAsFlow(shows.filterIsInstance<Movie>().map { it.id }),
        database.tvShowDao().getByIdsAsFlow(shows.filterIsInstance<TvShow>().map { it.id }),
        database.episodeDao().getByIdsAsFlow(shows.filterIsInstance<Episode>().map { it.id }),
    ) { movies, tvShows, episodes ->
        LocalData(movies.associateBy { it.id }, tvShows.associateBy { it.id }, episodes.associateBy { it.id })
    }

    /**
     * Stored rows by id, one map per kind, rebuilt by localData on each database change. Movies
     * and shows that match their stored copy are passed through uncopied, while a stored episode
     * is always copied and merged.
     */
    private class LocalData(
        val movies: Map<String, Movie>,
        val tvShows: Map<String, TvShow>,
        val episodes: Map<String, Episode>,
    ) {
        /**
         * A copy of [show] with its stored state, or [show] itself when nothing is stored or the
         * state is the same.
         */
        fun merge(show: Show): Show = when (show) {
            is Movie -> movies[show.id]?.takeIf { !show.isSame(it) }?.let { show.copy().merge(it) } ?: show
            is TvShow -> tvShows[show.id]?.takeIf { !show.isSame(it) }?.let { show.copy().merge(it) } ?: show
            is Episode -> episodes[show.id]?.let { show.copy().merge(it) } ?: show
            else -> show
        }
    }
}
