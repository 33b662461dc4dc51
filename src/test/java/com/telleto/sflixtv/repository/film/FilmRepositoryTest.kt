package com.telleto.sflixtv.repository.film

import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.model.film.Genre
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.Video
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.testing.DataLayer
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.ui.title
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** FilmRepository as the app builds it, against the stand-in (the calls the screens rest on). */
@RunWith(RobolectricTestRunner::class)
class FilmRepositoryTest : StandinBackendTest() {
    /**
     * Rebuilt before each test, after sign-in, so it is bound to that user.
     */
    private lateinit var film: FilmRepository

    @Before
    fun signIn() {
        signedIn(backend)
        film = DataLayer().film
    }

    @Test
    fun catalogueAnswersPagesSortsYearsAndLookups() = runBlocking {
        val home = film.getHome()
        // The first three home rows keep this order, and Featured mixes movies and TV shows.
        assertEquals(listOf("Featured", "Trending Movies", "Popular TV Shows"), home.take(3).map { it.name })
        assertTrue(home[0].list.any { it is TvShow } && home[0].list.any { it is Movie })

        val first = film.getMovies(1, CatalogSort.POPULAR, null)
        val last = film.getMovies(3, CatalogSort.POPULAR, null)
        // 30 popular movies at 12 per page gives 3 pages.
        assertEquals(listOf(12, 3, 30), listOf(first.items.size, first.totalPages, first.totalResults))
        // Page 3 holds the remaining 30 − 24 = 6, and hasMore is false on the last page.
        assertEquals(6 to false, last.items.size to last.hasMore)
        // OLDEST with a year keeps only that year's releases, in ascending date order.
        val of2024 = film.getMovies(1, CatalogSort.OLDEST, 2024).items
        assertEquals(List(3) { 2024 }, of2024.map { it.released!!.get(Calendar.YEAR) })
        assertEquals(of2024.sortedBy { it.released }, of2024)
        val rated = film.getTvShows(1, CatalogSort.RATING, null).items
        // RATING sorts TV shows by rating, highest first.
        assertEquals(rated.sortedByDescending { it.rating }, rated)

        val found = film.search("the", 1)
        // Search matches titles case-insensitively; "the" finds exactly 8.
        assertTrue(found.size == 8 && found.all { it.title.contains("the", ignoreCase = true) })
        // A blank query answers with genres only.
        assertTrue(film.search(" ", 1).let { it.isNotEmpty() && it.all { show -> show is Genre } })
        // Genre 35 has 10 shows on page 1 and 1 on page 2.
        assertEquals(10 to 1, film.getGenre("35", 1).shows.size to film.getGenre("35", 2).shows.size)
        assertEquals(8 to 2, film.getPeople("304", 1).filmography.size to film.getPeople("304", 2).filmography.size)

        // A collection's movies come back in this fixed order.
        assertEquals(listOf("102", "109", "113", "120", "129"), film.getMovieCollection("401").movies.map { it.id })
        assertEquals(listOf("402"), film.searchMovieCollections("heist").map { it.id })
        assertTrue(film.getMovieCollections().size > 1)
    }

    @Test
    fun localStateIsMergedIntoWhatTheServerSends() = runBlocking {
        // Saving the copy marks 103 as a favourite locally; the server doesn't know about it.
        film.saveDao(film.getMovie("103").copy(isFavorite = true, favoriteDate = 1L))

        // A later catalogue page from the server still shows 103 as a favourite.
        assertTrue(film.getMovies(1, CatalogSort.OLDEST, 2024).items.single { it.id == "103" }.isFavorite)
        assertTrue(film.getFavoriteMovies().first().any { it.id == "103" })
        // The network fetch comes before the flow, so the flow has home rows to merge local state
        // into.
        film.refreshHome()
        val onHome = film.getHomeWithLocalData().first().flatMap { it.list }.filter { it is Movie && it.id == "103" }
        assertTrue(onHome.isNotEmpty() && onHome.all { (it as Movie).isFavorite })
        // The genre fetch likewise comes before getGenreWithLocalData reads it.
        film.getGenre("35", 1)
        assertTrue((film.getGenreWithLocalData("35").first().shows.first { it is Movie && it.id == "103" } as Movie).isFavorite)

        // A show's episodes are stored with it; progress on one puts the show in "continue watching".
        film.getTvShow("201")
        // Works on what getTvShow stored just before.
        val episodes = film.getEpisodesByTvShowId("201")
        // Show 201 has 4 episodes in season 1 and 3 in season 2.
        assertEquals(listOf(1, 1, 1, 1, 2, 2, 2), episodes.map { it.season?.number })
        val history = WatchHistory(System.currentTimeMillis(), 60_000, 1_200_000)
        // Progress on the second episode is enough to list the show as being watched, with that
        // episode's history.
        film.saveDao(episodes[1].copy(watchHistory = history))
        val watching = film.getWatchingTvShows().first().first()
        assertEquals("201" to history, watching.tvShow?.id to watching.watchHistory)

        // With auto sync on, the changes go to the sync service in the background.
        val deadline = System.currentTimeMillis() + 10_000
        // The sync runs in the background, so this polls every 50 ms for up to 10 s; the assertion
        // below fails if the deadline passed first.
        while (!backend.requests.containsAll(listOf("POST /sync/favorites", "POST /sync/watch-progress")) &&
            System.currentTimeMillis() < deadline
        ) Thread.sleep(50)
        assertTrue(backend.requests.containsAll(listOf("POST /sync/favorites", "POST /sync/watch-progress")))
    }

    @Test
    fun serversVideoAndSubtitlesAreForTheTitleAsked() = runBlocking {
        // A movie descriptor with id, title, release date and type; the servers listed depend on
        // it.
        val movie = Video.Type.Movie("101", "The Last Lighthouse", "2026-03-13", "", "movie")
        val servers = film.getServers("101", movie)
        assertEquals(listOf("VidStream", "UpCloud"), servers.map { it.name })
        assertEquals(listOf("1080p", "720p"), film.getVideo(servers[0]).sources.map { it.name })
        assertEquals(listOf("English", "Spanish"), film.getSubtitles(servers[0]).map { it.label })
        // The second server offers no subtitles, and the answer is an empty list rather than an
        // error.
        assertEquals(0, film.getSubtitles(servers[1]).size)

        val episode = Video.Type.Episode(
            "201_s1_e2", 2, "Episode 2", null,
            Video.Type.Episode.TvShow("201", "Harbor Lights", null, null), Video.Type.Episode.Season(1, "Season 1"),
        )
        // Uses the episode's second server; each source URL must contain the episode id as a path
        // segment.
        val sources = film.getVideo(film.getServers("201_s1_e2", episode)[1]).sources
        assertTrue(sources.isNotEmpty() && sources.all { "/201_s1_e2/" in it.url!! })
        // The episode request carries its type, season, episode number and the URL-encoded show
        // title as query parameters.
        assertTrue(backend.requests.any {
            it.startsWith("GET /tmdb/video/201_s1_e2?") &&
                listOf("videoType=episode", "seasonNumber=1", "episodeNumber=2", "title=Harbor%20Lights").all(it::contains)
        })
    }
}
