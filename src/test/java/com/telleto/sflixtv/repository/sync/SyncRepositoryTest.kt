package com.telleto.sflixtv.repository.sync

import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.testing.DataLayer
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.providers
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The full sync: pull what is newer on the server (stubs filled in from the API), push local state. */
@RunWith(RobolectricTestRunner::class)
class SyncRepositoryTest : StandinBackendTest() {

    @Test
    fun fullSyncTakesNewerServerStateAndPushesLocalState() = runBlocking {
        val user = signedIn(backend)
        val email = user.email
        val data = DataLayer()
        val sync = data.sync
        val movies = data.database.movieDao()
        // Room refuses clearAllTables on the main thread, hence Dispatchers.IO.
        withContext(Dispatchers.IO) { data.database.clearAllTables() } // what earlier tests stored for alice

        // On the server: an older position for 105, a favourite and an episode this device lacks.
        sync.syncMovieProgress(Movie("105", watchHistory = WatchHistory(1_000, 10, 100)), email)
        // This favourite exists only on the server, so the pull has to create movie 106 locally.
        sync.syncMovieFavorite(Movie("106", isFavorite = true, favoriteDate = 3_000), email)
        // Ids follow showId_sN for a season and showId_sN_eN for an episode.
        val episode = Episode("202_s1_e1", 1, tvShow = TvShow("202"), season = Season("202_s1", 1)).apply {
            watchHistory = WatchHistory(5_000, 20, 200)
        }
        sync.syncEpisodeProgress(episode, email)
        // On the device: a favourite, and a newer position for 105.
        movies.insert(Movie("104", "Silent Harbor", isFavorite = true, favoriteDate = 1_000))
        // Local 105 at 2_000 is newer than the server's 1_000, so it must survive the pull.
        movies.insert(Movie("105", "Kite Runners of Mars", watchHistory = WatchHistory(2_000, 30, 100)))

        // Success(true) means a sync ran; Success(false) below means it was skipped.
        assertEquals(Result.success(true), sync.performFullSync(email))
        assertTrue(sync.syncStatus.first() is SyncStatus.Success)
        // The newer local position, 30 of 100 at 2_000, wins over the server's 10 at 1_000.
        assertEquals(WatchHistory(2_000, 30, 100), movies.getById("105")!!.watchHistory)
        val pulled = data.database.episodeDao().getById("202_s1_e1")!!
        // The pulled episode is stored with its show's id.
        assertEquals("202" to WatchHistory(5_000, 20, 200), pulled.tvShow?.id to pulled.watchHistory)

        // The stubs get their titles from the API in the background and keep their state.
        val deadline = System.currentTimeMillis() + 10_000
        // Pulled stubs arrive with ids only. The test polls every 50 ms for up to 10 s until their
        // titles come in.
        while ((movies.getById("106")?.title.isNullOrEmpty() || data.database.tvShowDao().getById("202")?.title.isNullOrEmpty()) &&
            System.currentTimeMillis() < deadline
        ) Thread.sleep(50)
        assertEquals("Iron Lotus" to true, movies.getById("106")!!.let { it.title to it.isFavorite })
        assertEquals("Outpost Nine", data.database.tvShowDao().getById("202")!!.title)

        val favorites = sync.pullFavorites(email).getOrThrow().map { it.itemId }
        assertTrue(favorites.containsAll(listOf("104", "106")))
        // The server now holds the device's 2_000 position for 105.
        assertEquals(2_000L, sync.pullWatchProgress(email).getOrThrow().single { it.itemId == "105" }.lastEngagementTimeUtcMillis)
        // A successful sync ends by marking the items synced.
        assertTrue("POST /sync/mark-synced" in backend.requests)

        // Sync is for the TMDb provider only: with another one nothing is sent.
        UserPreferences.currentProvider = providers(backend, user.sessionId!!).first { it.id == "archive" }
        val sent = backend.requests.size
        assertEquals(Result.success(false), sync.performFullSync(email))
        // An unchanged request count proves nothing was sent.
        assertEquals(sent, backend.requests.size)
    }

    @Test
    fun fullSyncThatTheServerRefusesFails() = runBlocking {
        // Bob's plan has no sync: the server answers each sync call with 403.
        val email = signedIn(backend, email = "bob@example.com").email
        val sync = DataLayer().sync
        // Only requests made after this point are checked.
        val sent = backend.requests.size

        assertTrue(sync.performFullSync(email).isFailure)
        assertTrue(sync.syncStatus.first() is SyncStatus.Error)
        // A refused sync must never mark anything synced.
        assertFalse("POST /sync/mark-synced" in backend.requests.drop(sent))
    }
}
