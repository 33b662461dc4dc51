/*
 * Tests My Library, whose rows are read from the app's local database: movies and episodes with
 * watch history fill the Continue Watching rows, and favourite movies fill the favourites row.
 * Each test empties the signed-in user's database, inserts rows through the DAOs, launches the app
 * and then acts through long-press menus. The effects are checked in the database and, for sync
 * calls, in the backend's request log.
 */
package com.telleto.sflixtv.screens.library

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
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

/** My Library's rows from the local database, and the long-press options. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class LibraryTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Long-presses the title's card and picks the named option from the menu that appears.
     */
    private fun longPress(text: String, option: String) {
        // The last node with the title is its card; the first is the focused title's details.
        compose.onAllNodesWithText(text).onLast().performTouchInput { longClick() }
        compose.waitForText(option)
        compose.onNodeWithText(option).performClick()
    }

    /**
     * Builds episode number N in season 1 of the show with the given id, with the id show_s1_eN
     * that the database checks look up; the first WatchHistory value is the watched time that
     * orders the rows.
     */
    private fun episode(show: String, number: Int, engaged: Long) = Episode(
        "${show}_s1_e$number", number, "Episode $number", tvShow = TvShow(show), season = Season("${show}_s1", 1),
        watchHistory = WatchHistory(engaged, 60_000, 1_200_000),
    )

    private fun openLibrary() {
        launchApp()
        compose.waitForText("Trending Movies")
        compose.onNodeWithText("My Library").performClick()
    }

    @Test
    fun rowsComeFromTheDatabaseAndLongPressOptionsChangeThem() {
        // The database of the user that signedIn stored, emptied, so only the rows inserted here
        // appear.
        val db = emptyUserDatabase(signedIn(backend))
        runBlocking {
            db.movieDao().insert(Movie("102", "Orbit of Ash", watchHistory = WatchHistory(2_000, 600_000, 7_860_000)))
            db.movieDao().insert(Movie("104", "Silent Harbor", watchHistory = WatchHistory(3_000, 600_000, 6_300_000)))
            db.movieDao().insert(Movie("106", "Iron Lotus", isFavorite = true, favoriteDate = 5L))
            db.episodeDao().insert(episode("201", 2, 4_000))
            db.episodeDao().insert(episode("202", 3, 5_000))
        }
        openLibrary()
        compose.waitForText("Continue Watching TV Shows")
        // The most recently watched first.
        val texts = compose.texts()
        // Silent Harbor, at 3000, comes before Orbit of Ash at 2000; lastIndexOf skips the focused
        // title's details, which show a name first.
        assertTrue(texts.lastIndexOf("Silent Harbor") < texts.lastIndexOf("Orbit of Ash"))
        assertTrue(texts.indexOf("Episode 3") < texts.indexOf("Episode 2"))

        // Mark as watched takes the movie out of Continue Watching; once Silent Harbor's progress
        // is cleared too the row is empty and is no longer shown.
        longPress("Orbit of Ash", "Mark as watched")
        compose.waitUntil(15_000) { "Orbit of Ash" !in compose.texts() }
        longPress("Silent Harbor", "Clear progress")
        compose.waitUntil(15_000) { "Continue Watching Movies" !in compose.texts() }
        longPress("Episode 3", "Clear progress")
        compose.waitUntil(15_000) { "Episode 3" !in compose.texts() }
        longPress("Episode 2", "Mark as watched")
        compose.waitUntil(15_000) { "Continue Watching TV Shows" !in compose.texts() }
        longPress("Iron Lotus", "Remove from favorites")
        compose.waitForText("No Favorites Yet")

        runBlocking {
            // Mark as watched sets isWatched and clears the watch history, while Clear progress
            // only clears the history.
            assertEquals(true to null, db.movieDao().getById("102")!!.let { it.isWatched to it.watchHistory })
            assertEquals(null, db.movieDao().getById("104")!!.watchHistory)
            assertEquals(null, db.episodeDao().getById("202_s1_e3")!!.watchHistory)
            assertEquals(true, db.episodeDao().getById("201_s1_e2")!!.isWatched)
            assertEquals(false, db.movieDao().getById("106")!!.isFavorite)
        }
        // With auto sync on, the changes also go to the sync service.
        compose.waitUntil(15_000) { backend.requests.containsAll(listOf("POST /sync/watch-progress", "DELETE /sync/favorites/106")) }
    }

    @Test
    fun anEpisodeInProgressOpensItsTvShow() {
        val db = emptyUserDatabase(signedIn(backend))
        runBlocking {
            // The episode refers to show 201 by id, and Open TV show leads to that show's details.
            db.tvShowDao().insert(TvShow("201", "Harbor Lights"))
            db.episodeDao().insert(episode("201", 2, 4_000))
        }
        openLibrary()
        compose.waitForText("Episode 2")
        longPress("Episode 2", "Open TV show")
        compose.waitForText("Detectives in a port city work the night shift.")
        assertTrue("Harbor Lights" in compose.texts())
    }
}
