/*
 * Seeds the user's episode table with one watched episode and one with saved progress, then opens
 * the show and its first season. Fetching the season must not overwrite those rows, and choosing
 * an episode must ask the backend for its servers. A second test points the provider at a dead
 * path before opening the season, restores it, and expects Retry to load the episodes.
 */
package com.telleto.sflixtv.screens.season

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.breakProvider
import com.telleto.sflixtv.testing.emptyUserDatabase
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.scrollTo
import com.telleto.sflixtv.testing.signedIn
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

/** A season's episodes with their watch state, and playing one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class SeasonTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun seasonListsItsEpisodesWithWatchStateAndPlaysOne() {
        val user = signedIn(backend)
        val db = emptyUserDatabase(user)
        val progress = WatchHistory(1_000, 600_000, 2_880_000)
        runBlocking {
            db.episodeDao().insert(Episode("201_s1_e1", 1, "Episode 1", isWatched = true))
            db.episodeDao().insert(Episode("201_s1_e2", 2, "Episode 2", watchHistory = progress))
        }
        launchApp().use {
            compose.waitForText("Trending Movies")
            compose.onAllNodesWithText("Harbor Lights")[0].performClick()
            // Episode 2 is offered because it was engaged with last and is not yet watched.
            compose.waitForText("Season 1 · Episode 2")
            compose.scrollTo("Season 1")
            compose.onNodeWithText("Season 1").performClick()
            compose.waitForText("Episode 4")
            // Loading the season keeps what this device stored about its episodes.
            val stored = runBlocking { db.episodeDao().getByIds(listOf("201_s1_e1", "201_s1_e2")) }.associateBy { it.id }
            assertEquals(true, stored.getValue("201_s1_e1").isWatched)
            assertEquals(progress, stored.getValue("201_s1_e2").watchHistory)

            compose.onNodeWithText("Episode 3").performClick()
            compose.waitForText("S1 E3 · Episode 3")
            // Playing goes through the provider's servers call, with the episode's id as videoId.
            assertTrue(backend.requests.any { it.startsWith("GET /tmdb/servers?videoId=201_s1_e3&") })
        }
    }

    @Test
    fun aSeasonThatFailedToLoadLoadsOnRetry() {
        signedIn(backend)
        launchApp("sflixtv://tvshow/201").use {
            compose.waitForText("Trailer")
            // scrollTo throws until the seasons row is composed, so its failure is caught and
            // retried until it succeeds.
            compose.waitUntil(15_000) { runCatching { compose.scrollTo("Season 1") }.isSuccess }
            // Breaking the provider only after the details loaded makes just the season request
            // fail.
            val tmdb = breakProvider(backend)
            compose.onNodeWithText("Season 1").performClick()
            compose.waitForText("Retry")

            // Restoring the saved provider lets Retry repeat the season request against the
            // working path.
            UserPreferences.currentProvider = tmdb
            compose.onNodeWithText("Retry").performClick()
            compose.waitForText("Episode 4")
        }
    }
}
