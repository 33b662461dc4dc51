/*
 * Builds fixed model instances as properties of one object. The properties initialise in
 * declaration order. The show, season, episodes, categories and collection each read values
 * declared above them, so they must stay below what they read.
 */
package com.telleto.sflixtv.utils

import com.telleto.sflixtv.api.BackendServer
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem
import com.telleto.sflixtv.model.user.User
import java.util.Calendar

/**
 * Sample objects for Compose previews; nothing at run time reads them. Image urls are left empty,
 * so previews draw the cards' plain backgrounds.
 */
object PreviewData {

    /**
     * clear() resets every field before the date is set, so the result is midnight on 1 January of
     * the given year in the default time zone, not that date at the current time of day.
     */
    private fun releasedIn(year: Int): Calendar = Calendar.getInstance().apply {
        clear()
        set(year, Calendar.JANUARY, 1)
    }

    /**
     * Only the first movie has a watch history: 40 of 118 minutes, that is 2,400,000 of 7,080,000
     * ms, about 34%. It is the only sample movie with a partly played position.
     */
    val sampleMovies: List<Movie> = listOf(
        Movie(
            id = "movie-1",
            title = "The Long Road",
            overview = "Two brothers cross the country to bring their father home.",
            runtime = 118,
            quality = "HD",
            rating = 7.6,
            released = releasedIn(2023),
            watchHistory = WatchItem.WatchHistory(
                lastEngagementTimeUtcMillis = 0L,
                lastPlaybackPositionMillis = 40 * 60_000L,
                durationMillis = 118 * 60_000L,
            ),
        ),
        Movie(
            id = "movie-2",
            title = "Night Shift",
            overview = "A hospital, one night, and a patient nobody admitted.",
            runtime = 96,
            quality = "4K",
            rating = 6.9,
            released = releasedIn(2021),
            isFavorite = true,
        ),
        Movie(
            id = "movie-3",
            title = "Paper Planes",
            overview = "A schoolteacher enters her class in a paper-plane contest.",
            runtime = 102,
            rating = 7.1,
            released = releasedIn(2019),
        ),
    )

    val sampleTvShows: List<TvShow> = listOf(
        TvShow(
            id = "tv-1",
            title = "Harbour Lights",
            overview = "A coastal town keeps its secrets through three generations.",
            quality = "HD",
            rating = 8.2,
            released = releasedIn(2020),
        ),
        TvShow(
            id = "tv-2",
            title = "Signal Lost",
            overview = "A radio operator picks up calls from a ship lost decades ago.",
            rating = 7.4,
            released = releasedIn(2022),
        ),
    )

    /**
     * first() returns the list's own first entry, and it is passed to the season and to every
     * episode as their show.
     */
    val sampleTvShow: TvShow = sampleTvShows.first()

    private val sampleSeason = Season(id = "tv-1-s1", number = 1, title = "Season 1", tvShow = sampleTvShow)

    /**
     * Four episodes with ids tv-1-s1-e1 to tv-1-s1-e4; only number 1 is marked as watched.
     */
    val sampleEpisodes: List<Episode> = (1..4).map { number ->
        Episode(
            id = "tv-1-s1-e$number",
            number = number,
            title = "Episode $number",
            tvShow = sampleTvShow,
            season = sampleSeason,
            released = releasedIn(2020),
            isWatched = number == 1,
        )
    }

    /**
     * One category per model kind, so one preview gets a row of movies, one of shows and one of
     * episodes.
     */
    val sampleCategories: List<Category> = listOf(
        Category("Trending movies", sampleMovies),
        Category("Popular TV shows", sampleTvShows),
        Category("New episodes", sampleEpisodes),
    )

    /**
     * Two servers with distinct ids, so choosing a server by id has more than one candidate.
     */
    val sampleServers: List<BackendServer> = listOf(
        BackendServer(id = "main", name = "Main server", baseUrl = "https://main.example/"),
        BackendServer(id = "backup", name = "Backup server", baseUrl = "https://backup.example/"),
    )

    val sampleUser: User = User(name = "Alex Doe", email = "alex@example.com")

    /**
     * The collection is given sampleMovies as its movie list.
     */
    val sampleMovieCollection: MovieCollection = MovieCollection(
        id = "collection-1",
        name = "The Long Road Collection",
        movies = sampleMovies,
        overview = "Every film of the saga, in order.",
    )
}
