package com.telleto.sflixtv.repository.film

import android.content.Context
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
import kotlinx.coroutines.flow.Flow

/**
 * The catalogue as the backend sends it, with the user's local state (favourites, watched state,
 * progress) kept in the per-user database. "WithLocalData" flows merge the stored state into what
 * the server sends and emit again when it changes.
 */
interface FilmRepository {

    suspend fun getHome(): List<Category>

    /**
     * The rows of the last [refreshHome], merged with the stored state; empty until then.
     */
    fun getHomeWithLocalData(): Flow<List<Category>>

    /**
     * Fills what getHomeWithLocalData emits; call it again to pick up newer rows.
     */
    suspend fun refreshHome()

    suspend fun getProviders(): List<Provider>

    suspend fun getMovies(page: Int, sort: CatalogSort, year: Int?): CatalogPage<Movie>

    suspend fun getTvShows(page: Int, sort: CatalogSort, year: Int?): CatalogPage<TvShow>

    suspend fun getMovie(id: String): Movie

    suspend fun getMovieById(id: String): Movie?

    fun getMovieByIdAsFlow(id: String): Flow<Movie?>

    fun getMoviesByIds(ids: List<String>): Flow<List<Movie>>

    /**
     * The show with its stored favourite state and its episodes' stored watch state; the show,
     * its seasons and episodes are stored.
     */
    suspend fun getTvShow(id: String): TvShow

    fun getTvShowsByIds(ids: List<String>): Flow<List<TvShow>>

    suspend fun getEpisodeById(id: String): Episode?

    suspend fun getEpisodesByTvShowId(tvShowId: String): List<Episode>

    /**
     * Stored episodes keep only their show's and season's ids, so the full objects are supplied by
     * the caller.
     */
    fun getEpisodesWithLocalData(seasonId: String, tvShow: TvShow, season: Season): Flow<List<Episode>>

    /**
     * Also decides what getGenreWithLocalData returns; loading another genre replaces the one
     * kept.
     */
    suspend fun getGenre(id: String, page: Int = 1): Genre

    /**
     * The first page of the genre last loaded by [getGenre], merged with the stored state.
     */
    fun getGenreWithLocalData(id: String): Flow<Genre>

    suspend fun getPeople(id: String, page: Int): People

    fun getWatchingMovies(): Flow<List<Movie>>

    /**
     * The latest episode in progress of each show, most recent first, with its stored show.
     */
    fun getWatchingTvShows(): Flow<List<Episode>>

    fun getFavoriteMovies(): Flow<List<Movie>>

    fun getFavoriteTvShows(): Flow<List<TvShow>>

    /**
     * videoType says whether id is a movie or an episode. getVideo works on the title of the
     * latest call, so call this first; a call for another title redirects it.
     */
    suspend fun getServers(id: String, videoType: Video.Type): List<Video.Server>

    /**
     * For the title of the last [getServers] call.
     */
    suspend fun getVideo(server: Video.Server): Video

    suspend fun getSubtitles(server: Video.Server): List<Video.Subtitle>

    /**
     * A blank query gives the genres.
     */
    suspend fun search(query: String, page: Int): List<Show>

    suspend fun searchMovieCollections(query: String): List<MovieCollection>

    suspend fun getMovieCollection(id: String): MovieCollection

    suspend fun getMovieCollections(): List<MovieCollection>

    suspend fun insertDao(show: Show)

    suspend fun updateDao(show: Show)

    /**
     * Stores a change the user made (favourite, watched, cleared progress) and, with auto sync on,
     * hands it to the sync service.
     */
    suspend fun saveDao(show: Show)

    suspend fun resetProgressionFromEpisode(id: String)

    /**
     * Writes the titles in progress to the Android TV Watch Next row.
     */
    suspend fun syncWatchNextPrograms(context: Context)
}
