/*
 * Declares the Retrofit endpoints for the film catalogue: home rows, providers, paged movie and TV
 * listings, genres, people, search, video and subtitle lookup for playback, and read and write
 * calls for movies, TV shows, episodes and movie collections. Retrofit generates the
 * implementation, so every path here is relative to the base URL the client was built with. Each
 * function is suspend and returns the decoded body directly, so a non-2xx reply reaches the caller
 * as a thrown exception rather than as a Response to inspect. The PUT and POST calls return Unit,
 * which discards any reply body.
 */
package com.telleto.sflixtv.api

import com.telleto.sflixtv.model.film.CatalogPage
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Genre
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Provider
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.Video
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface FilmApi {

    @GET("home")
    suspend fun getHome(): List<Category>

    @GET("providers")
    suspend fun getProviders(): List<Provider>

    /**
     * year is nullable, and when it is null Retrofit leaves the year parameter out of the URL, so
     * no year filter is sent.
     */
    @GET("movies")
    suspend fun getMovies(
        @Query("page") page: Int,
        @Query("sort") sort: String,
        @Query("year") year: Int?
    ): CatalogPage<Movie>

    @GET("movies/{id}")
    suspend fun getMovie(@Path("id") id: String): Movie

    /**
     * Every playback selector is sent as a string query parameter, including seasonNumber and
     * episodeNumber, so a caller must supply values for all of them even for a movie.
     */
    @GET("video/{id}")
    suspend fun getVideo(
        @Path("id") id: String,
        @Query("serverId") serverId: String,
        @Query("videoType") videoType: String,
        @Query("seasonNumber") seasonNumber: String,
        @Query("episodeNumber") episodeNumber: String,
        @Query("title") title: String
    ): Video

    /**
     * Takes the same videoType string that getVideo and getSubtitles send.
     */
    @GET("servers")
    suspend fun getServers(@Query("videoId") videoId: String, @Query("videoType") videoType: String): List<Video.Server>

    @GET("subtitles/{id}")
    suspend fun getSubtitles(
        @Path("id") id: String,
        @Query("serverId") serverId: String,
        @Query("videoType") videoType: String,
        @Query("seasonNumber") seasonNumber: String,
        @Query("episodeNumber") episodeNumber: String,
    ): List<Video.Subtitle>

    @GET("genres")
    suspend fun getGenres(): List<Genre>

    @GET("genres/{id}")
    suspend fun getGenre(@Path("id") id: String, @Query("page") page: Int): Genre

    @GET("people/{id}")
    suspend fun getPeople(@Path("id") id: String, @Query("page") page: Int): People

    @GET("movies/favorites/all")
    suspend fun getFavoriteMovies(): List<Movie>

    @GET("movies/watching/all")
    suspend fun getWatchingMovies(): List<Movie>

    @GET("tv-shows/favorites/all")
    suspend fun getFavoriteTvShows(): List<TvShow>

    @GET("episodes/watching/all")
    suspend fun getWatchingEpisodes(): List<Episode>

    /**
     * PUT, POST and GET all use the movies path here, so only the HTTP method and the query
     * parameters tell updateMovie, insertMovie, getMovies and getMoviesByIds apart.
     */
    @PUT("movies")
    suspend fun updateMovie(@Body movie: Movie)

    @POST("movies")
    suspend fun insertMovie(@Body movie: Movie)

    /**
     * Uses the same GET path as getMovies, and only the ids query differs, so the caller must pack
     * every id into one string.
     */
    @GET("movies")
    suspend fun getMoviesByIds(@Query("ids") ids: String): List<Movie>

    @GET("tv-shows")
    suspend fun getTvShows(
        @Query("page") page: Int,
        @Query("sort") sort: String,
        @Query("year") year: Int?
    ): CatalogPage<TvShow>

    @GET("tv-shows/{id}")
    suspend fun getTvShow(@Path("id") id: String): TvShow

    @GET("tv-shows/episodes/{id}")
    suspend fun getSeasonEpisodes(@Path("id") seasonId: String): List<Episode>

    @PUT("tv-shows")
    suspend fun updateTvShow(@Body tvShow: TvShow)

    @POST("tv-shows")
    suspend fun insertTvShow(@Body tvShow: TvShow)

    @GET("tv-shows")
    suspend fun getTvShowsByIds(@Query("ids") ids: String): List<TvShow>

    @POST("episodes")
    suspend fun insertEpisode(@Body episode: Episode)

    /**
     * Sends the whole list as one request body in a single call, unlike insertEpisode, which sends
     * one episode per call.
     */
    @POST("episodes/batch")
    suspend fun insertEpisodes(@Body episodes: List<Episode>)

    @GET("episodes/ids")
    suspend fun getEpisodesByIds(@Query("ids") ids: String): List<Episode>

    @GET("episodes/flow")
    suspend fun getEpisodesByIdsAsFlow(@Query("ids") ids: String): List<Episode>

    @GET("episodes/tv/{tvShowId}")
    suspend fun getEpisodesByTvShow(@Path("tvShowId") tvShowId: String): List<Episode>

    @GET("episodes/season/{seasonId}")
    suspend fun getEpisodesBySeason(@Path("seasonId") seasonId: String): List<Episode>

    @GET("episodes/{id}")
    suspend fun getEpisode(@Path("id") id: String): Episode

    @PUT("episodes")
    suspend fun updateEpisode(@Body episode: Episode)

    /**
     * This is a POST with no body, so the episode id in the path is its only input.
     */
    @POST("episodes/reset/{id}")
    suspend fun resetProgressionFromEpisode(@Path("id") id: String)

    /**
     * Returns a bare list rather than a CatalogPage, so the caller's only paging information is
     * the page number it asked for.
     */
    @GET("search")
    suspend fun search(@Query("query") query: String, @Query("page") page: Int): List<Show>

    // Movie Collections
    @GET("movie-collections")
    suspend fun getMovieCollections(): List<MovieCollection>

    @GET("movie-collections/{id}")
    suspend fun getMovieCollection(@Path("id") id: String): MovieCollection

    /**
     * page defaults to 1 only when a Kotlin caller omits it, and Retrofit always sends the page
     * parameter.
     */
    @GET("movie-collections/search")
    suspend fun searchMovieCollections(
        @Query("query") query: String,
        @Query("page") page: Int = 1
    ): List<MovieCollection>

}
