/*
 * Each test signs in against the backend that the StandinBackendTest base supplies, may seed a
 * user database or preferences, then launches the app inside use so it is closed when the checks
 * end. Checks read the Compose semantics tree and wait on text, focus or request counts with
 * timeouts instead of sleeping. The class runs with the TV qualifiers, and one test overrides them
 * with phone qualifiers.
 */
package com.telleto.sflixtv.screens.home

import android.media.tv.TvContract
import android.media.tv.TvContract.WatchNextPrograms
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.test.platform.app.InstrumentationRegistry
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.emptyUserDatabase
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home, its rows merged with the local library, and the Watch Next row it fills. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class HomeTest : StandinBackendTest() {
    /**
     * An empty rule sets no content of its own; it works on the composition that the launched
     * activity creates.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun homeShowsMergedRowsWithLocalStateAndFillsWatchNext() {
        val user = signedIn(backend)
        // runBlocking makes the DAO inserts finish before the app starts, so the first Home load
        // already sees the favourite and both watch histories.
        runBlocking {
            val db = emptyUserDatabase(user)
            // The second WatchHistory value, 600_000, is the value the movie's Watch Next program
            // must report as its last playback position below.
            db.movieDao().insert(Movie("102", "Orbit of Ash", isFavorite = true, watchHistory = WatchHistory(2_000, 600_000, 7_860_000)))
            db.tvShowDao().insert(TvShow("201", "Harbor Lights"))
            // The episode refers to show 201 by id only, yet its Watch Next entry is expected to
            // carry the stored show's title, "Harbor Lights".
            db.episodeDao().insert(Episode("201_s1_e2", 2, "Episode 2", tvShow = TvShow("201"), watchHistory = WatchHistory(1_000, 60_000, 2_880_000)))
        }
        // Registering the recorder under TvContract.AUTHORITY sends the app's Watch Next writes to
        // it, where the test can read them back.
        val watchNext = Robolectric.setupContentProvider(WatchNextRecorder::class.java, TvContract.AUTHORITY)
        launchApp().use {
            compose.waitForText("Trending Movies")
            // The backend's two "Trending Movies" rows are one row.
            assertEquals(1, compose.texts().count { it == "Trending Movies" })
            // The focused title's details start below the top bar: the outermost layout around its
            // "Home" tab that is shorter than the screen.
            val screenHeight = compose.onRoot().fetchSemanticsNode().size.height
            // Walks from the Home tab's layout node up through its parents; if the tab itself were
            // full height, takeWhile would yield nothing and last would throw.
            val topBar = generateSequence(compose.onNodeWithText("Home").fetchSemanticsNode().layoutInfo) { it.parentInfo }
                .takeWhile { it.height < screenHeight }.last()
            val titleTop = compose.onAllNodesWithText("Orbit of Ash")[0].fetchSemanticsNode().boundsInRoot.top
            assertTrue(titleTop >= topBar.coordinates.boundsInRoot().bottom)
            // The favourite stored on this device shows in the row's options.
            compose.onAllNodesWithText("Orbit of Ash")[1].performTouchInput { longClick() }
            compose.waitForText("Remove from favorites")

            // Both seeded items have watch history, so two programs are expected, and the writes
            // arrive asynchronously, hence polling for up to 15 seconds.
            compose.waitUntil(15_000) { watchNext.programs.size == 2 }
            // TvContract's movie type constant is lower than its episode type, so the ascending
            // sort puts the movie first in the destructuring.
            val (movie, episode) = watchNext.programs.sortedBy { it.getAsInteger(WatchNextPrograms.COLUMN_TYPE) }
            assertEquals("Orbit of Ash", movie.getAsString(WatchNextPrograms.COLUMN_TITLE))
            assertEquals("sflixtv://movie/102", movie.getAsString(WatchNextPrograms.COLUMN_INTENT_URI))
            assertEquals(600_000L, movie.getAsLong(WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS))
            assertEquals("Harbor Lights", episode.getAsString(WatchNextPrograms.COLUMN_TITLE))
            assertEquals("Episode 2", episode.getAsString(WatchNextPrograms.COLUMN_EPISODE_TITLE))
            // The episode's intent opens its show by the show's id 201, not by the episode's own
            // id "201_s1_e2".
            assertEquals("sflixtv://tvshow/201", episode.getAsString(WatchNextPrograms.COLUMN_INTENT_URI))
        }
    }

    @Test
    fun homeFailureOffersRetryAndAProviderChangeReloadsIt() {
        signedIn(backend)
        // The chosen provider's address is one the backend no longer serves.
        UserPreferences.currentProvider = UserPreferences.currentProvider!!.copy(url = "${backend.baseUrl}gone/")
        launchApp().use {
            compose.waitForText("Could not load this page")
            // Counting requests before the click lets the wait below prove that Retry sent a new
            // request, since the error text would still be showing from the first failure.
            val tries = backend.requests.count { it == "GET /gone/home" }
            compose.onNodeWithText("Retry").performClick()
            compose.waitUntil(15_000) { backend.requests.count { it == "GET /gone/home" } > tries }
            compose.waitForText("Could not load this page")

            compose.onNodeWithText("📺").performClick()
            compose.waitForText("TMDb")
            // Choosing TMDb must reload Home from that provider's path, which the request log
            // confirms.
            compose.onNodeWithText("TMDb").performClick()
            compose.waitForText("Trending Movies")
            assertTrue("GET /tmdb/home" in backend.requests)
        }
    }

    @Test
    fun upFromTheRowsReachesTheTopBar() {
        signedIn(backend)
        // Leaving touch mode lets an item hold focus, so D-pad key presses move focus as they
        // would on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        launchApp().use {
            compose.waitUntil(15_000) { compose.onAllNodes(isFocused() and hasText("Orbit of Ash")).fetchSemanticsNodes().isNotEmpty() }
            compose.onRoot().performKeyInput { pressKey(Key.DirectionUp) }
            // The bar's provider logo takes focus.
            compose.waitUntil(5_000) { compose.onAllNodes(isFocused() and hasText("📺")).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** A phone's Home shows the Featured row as a carousel that moves on by itself. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xhdpi")
    fun onAPhoneTheFeaturedCarouselAdvancesByItself() {
        signedIn(backend)
        launchApp().use {
            // Items 1, 2 and 3 are awaited in order with no input between them, each for up to 30
            // seconds, so the carousel must advance twice on its own.
            for (item in 1..3) {
                compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("Featured item $item of 5").fetchSemanticsNodes().isNotEmpty() }
            }
        }
    }
}
