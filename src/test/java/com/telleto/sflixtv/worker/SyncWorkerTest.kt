package com.telleto.sflixtv.worker

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.testing.WorkManagerTestInitHelper
import com.telleto.sflixtv.HiltApplication
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.call
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.providers
import com.telleto.sflixtv.testing.runWorker
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.testWorkManager
import com.telleto.sflixtv.testing.userDatabase
import com.telleto.sflixtv.testing.waitFor
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The periodic sync the app schedules at start, and its gates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class SyncWorkerTest : StandinBackendTest() {
    /**
     * Launches no activity itself; launchApp starts the app later in the test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Typed as HiltApplication so the test can call onCreate again to replay app start.
     */
    private val app = ApplicationProvider.getApplicationContext<HiltApplication>()

    @Test
    fun startSchedulesSyncThatExchangesProgressAndFavouritesAndExpiryCancelsIt() {
        val workManager = testWorkManager()
        val user = signedIn(backend)
        val now = System.currentTimeMillis()
        // Watched on another device: progress on "Orbit of Ash", unknown here.
        call(backend, user.sessionId!!, "POST", "sync/watch-progress", """{"item_id":"102","item_type":"movie","is_watched":false,
            "last_engagement_time_utc_millis":$now,"last_playback_position_millis":60000,"duration_millis":5400000}""")
        val db = userDatabase(user)
        runBlocking {
            // Local-only data: movie 103 at 30 s and a favourite show 201, which the sync must
            // push up.
            db.movieDao().insert(Movie("103", "Paper Kings", watchHistory = WatchHistory(now, 30_000, 5_400_000)))
            db.tvShowDao().insert(TvShow("201", "Harbor Lights", isFavorite = true, favoriteDate = now))
        }

        // The backend outlives each test, so only requests after this index count.
        val mark = backend.requests.size
        app.onCreate() // the app starts with the user signed in
        // single() throws unless exactly one work is queued under that name.
        val work = workManager.getWorkInfosForUniqueWork("sync_worker").get().single()
        // Marking the constraints and the period delay as met lets the periodic work run now.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run {
            setAllConstraintsMet(work.id)
            setPeriodDelayMet(work.id)
        }
        // mark-synced is taken as the end of a sync run.
        waitFor { "POST /sync/mark-synced" in backend.requests.drop(mark) }

        // Waits because the worker runs in the background; the title can only come from the
        // server, since there was no local row for 102.
        waitFor { runBlocking { db.movieDao().getById("102") }?.title == "Orbit of Ash" }
        assertEquals(60_000L, runBlocking { db.movieDao().getById("102") }!!.watchHistory!!.lastPlaybackPositionMillis)
        // Both local-only items now appear in the server's lists.
        assertTrue("\"item_id\":\"103\"" in call(backend, user.sessionId!!, "GET", "sync/watch-progress?page=1&limit=50"))
        assertTrue("\"item_id\":\"201\"" in call(backend, user.sessionId!!, "GET", "sync/favorites?page=1&limit=50"))

        // The session ends on the server while the app is in use: its next request gets 401, and the
        // app signs out and stops syncing.
        launchApp()
        compose.waitForText("Trending Movies")
        UserPreferences.currentUser = user.copy(sessionId = "ended-session")
        // Opening Tv Shows sends a request with the ended session.
        compose.onNodeWithText("Tv Shows").performClick()
        // This server label showing is taken as proof that the app signed out.
        compose.waitForText("Stand-in (127.0.0.1)")
        waitFor { workManager.getWorkInfoById(work.id).get()!!.state == WorkInfo.State.CANCELLED }
    }

    @Test
    fun syncRunsOnlyForTmdbWithAutoSyncOnAndNotTooOften() {
        // With the "archive" provider the worker succeeds but sends no /sync/ request.
        val user = signedIn(backend, providerId = "archive")
        val mark = backend.requests.size
        // A skipped sync still returns success, so WorkManager does not retry it.
        assertEquals(ListenableWorker.Result.success(), runWorker<SyncWorker>())
        assertTrue(backend.requests.drop(mark).none { it.contains("/sync/") })

        UserPreferences.currentProvider = providers(backend, user.sessionId!!).first { it.id == "tmdb" }
        // Even with tmdb, auto sync switched off skips the sync.
        UserPreferences.setBoolean("auto_sync_enabled", false)
        assertEquals(ListenableWorker.Result.success(), runWorker<SyncWorker>())
        assertTrue(backend.requests.drop(mark).none { it.contains("/sync/") })

        UserPreferences.setBoolean("auto_sync_enabled", true)
        assertEquals(ListenableWorker.Result.success(), runWorker<SyncWorker>())
        // Counts are taken since the mark, so this 1 is the first real sync.
        assertEquals(1, backend.requests.drop(mark).count { it == "POST /sync/mark-synced" })
        // Alice's plan asks for 15 minutes between syncs.
        assertEquals(ListenableWorker.Result.success(), runWorker<SyncWorker>())
        // Still 1: a run straight after a sync adds no mark-synced.
        assertEquals(1, backend.requests.drop(mark).count { it == "POST /sync/mark-synced" })
    }

    @Test
    fun planWithoutSyncSkipsIt() {
        signedIn(backend, email = "bob@example.com")
        val mark = backend.requests.size
        assertEquals(ListenableWorker.Result.success(), runWorker<SyncWorker>())
        // The worker asks /me/access first and, for this user's plan, stops before any /sync/
        // call.
        assertTrue(backend.requests.drop(mark).any { it.endsWith("/me/access") })
        assertTrue(backend.requests.drop(mark).none { it.contains("/sync/") })
    }
}
