/*
 * Drives the movie details screen end to end on a TV layout against the backend the test class
 * shares. The first test seeds this device's database with a movie that has a watch history and
 * opens it from the home screen. It then toggles favourite twice, checking both the database and
 * the sync requests, and opens the trailer, a cast member, a recommendation and playback, pressing
 * back after each. The second test deep-links to an unknown movie and expects the HTTP status in a
 * toast.
 */
package com.telleto.sflixtv.screens.movie

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.espresso.Espresso.pressBack
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.emptyUserDatabase
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A movie's details with what this device stores about it, and where its actions lead. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class MovieTest : StandinBackendTest() {
    /**
     * The rule launches no activity of its own; it only attaches to the one that launchApp starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Scrolls the details to their row [index]: 0 details, 1 trailer, 2 cast, 3 recommendations. */
    private fun showRow(index: Int) = compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(index)

    @Test
    fun movieDetailsShowLocalStateAndOpenWhatTheyOffer() {
        // The database handed back is this user's, so the seeded row is the one the screen reads.
        val user = signedIn(backend)
        val db = emptyUserDatabase(user)
        // The movie is inserted before launch so the details screen finds a stored watch history
        // on its first read.
        runBlocking { db.movieDao().insert(Movie("101", "The Last Lighthouse", watchHistory = WatchHistory(1_000, 600_000, 6_720_000))) }
        launchApp().use {
            compose.waitForText("Trending Movies")
            // The title can match more than one node on the home screen, and onNode would throw on
            // several matches, so the first match is clicked.
            compose.onAllNodesWithText("The Last Lighthouse")[0].performClick()
            // The progress stored on this device resumes it.
            compose.waitForText("Continue watching")

            // The favourite control has no text of its own, so it is found as the one clickable
            // node next to the resume label.
            val favorite = compose.onNode(hasClickAction() and hasAnySibling(hasText("Continue watching")))
            favorite.performClick()
            // The toggle is checked in the database rather than on screen; runBlocking is needed
            // because the DAO call suspends inside the polling lambda.
            compose.waitUntil(15_000) { runBlocking { db.movieDao().getById("101") }?.isFavorite == true }
            favorite.performClick()
            compose.waitUntil(15_000) { runBlocking { db.movieDao().getById("101") }?.isFavorite == false }
            // containsAll ignores order and any other logged requests; it only needs both the add
            // and the removal of movie 101 to have been sent.
            compose.waitUntil(15_000) { backend.requests.containsAll(listOf("POST /sync/favorites", "DELETE /sync/favorites/101")) }

            showRow(1)
            // The count uses the unmerged tree, so a title inside a merged node still counts on
            // its own.
            val titles = { compose.onAllNodesWithText("The Last Lighthouse", useUnmergedTree = true).fetchSemanticsNodes().size }
            // The count is taken before the click because the details already show the title, so
            // the trailer is proven only by one extra node.
            val shown = titles()
            compose.onNode(hasText("Trailer") and hasClickAction()).performClick()
            // The trailer opens over the details, titled with the movie.
            compose.waitUntil(15_000) { titles() == shown + 1 }
            // Back returns to the details, so each later row is reached from the same screen.
            pressBack()

            showRow(2)
            compose.onNodeWithText("Mara Ellison").performClick()
            compose.waitForText("Stage actor turned screen lead.")
            pressBack()

            showRow(3)
            // hasClickAction picks the recommendation card rather than any other text that reads
            // the same.
            compose.onNode(hasText("Harbor Lights") and hasClickAction()).performClick()
            // The recommendation is a show, so its details open on an episode label rather than on
            // the movie layout.
            compose.waitForText("Season 1 · Episode 1")
            pressBack()

            showRow(0)
            compose.onNodeWithText("Continue watching").performClick()
            // The trailing "&" in the prefix makes a request for a longer id such as 1010 fail the
            // match.
            compose.waitUntil(15_000) { backend.requests.any { it.startsWith("GET /tmdb/servers?videoId=101&") } }
        }
    }

    @Test
    fun aMovieThatFailsToLoadSaysWhy() {
        signedIn(backend)
        // Movie 999 is unknown to the backend, so its load fails with a 404.
        launchApp("sflixtv://movie/999").use {
            // waitForIdle inside the poll lets the main looper post the toast; the latest toast
            // text stays null until one appears.
            compose.waitUntil(15_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() != null }
            // trim drops any whitespace around the message before the comparison.
            assertEquals("HTTP 404", ShadowToast.getTextOfLatestToast().trim())
        }
    }
}
