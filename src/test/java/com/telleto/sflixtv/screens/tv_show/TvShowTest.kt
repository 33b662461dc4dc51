/*
 * Checks the TV show details screen end to end, and the rule behind its Watch button. The UI test
 * marks the first two episodes watched in the user's database. It then expects the Watch button to
 * offer the third episode, the favourite toggle to persist, and the trailer, season, cast and
 * recommendation rows each to open their own screen. nextEpisodeRule calls findNextEpisode
 * directly on hand-built shows to pin down its choices.
 */
package com.telleto.sflixtv.screens.tv_show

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
import com.telleto.sflixtv.model.film.Episode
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
import com.telleto.sflixtv.utils.extensions.findNextEpisode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A TV show's details, the episode its Watch button picks, and where its actions lead. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class TvShowTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Scrolls the details to their row [index]: 0 details, 1 trailer, 2 seasons, 3 cast, 4 recommendations. */
    private fun showRow(index: Int) = compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(index)

    @Test
    fun tvShowDetailsPickTheNextEpisodeAndOpenWhatTheyOffer() {
        val user = signedIn(backend)
        // Cleared first so that episodes stored by other tests in this JVM cannot change which
        // episode Watch picks.
        val db = emptyUserDatabase(user)
        runBlocking {
            db.episodeDao().insert(Episode("201_s1_e1", 1, "Episode 1", isWatched = true))
            db.episodeDao().insert(Episode("201_s1_e2", 2, "Episode 2", isWatched = true))
        }
        launchApp().use {
            compose.waitForText("Trending Movies")
            compose.onAllNodesWithText("Harbor Lights")[0].performClick()
            // The first two episodes were watched on this device: Watch goes on with the third.
            compose.waitForText("Season 1 · Episode 3")

            // The clickable sibling of the Watch label is tapped, and the wait below checks that
            // the show is then saved as a favourite.
            compose.onNode(hasClickAction() and hasAnySibling(hasText("Season 1 · Episode 3"))).performClick()
            compose.waitUntil(15_000) { runBlocking { db.tvShowDao().getById("201") }?.isFavorite == true }

            showRow(1)
            // Counts title texts in the unmerged tree so the trailer dialog's own title raises the
            // count by one.
            val titles = { compose.onAllNodesWithText("Harbor Lights", useUnmergedTree = true).fetchSemanticsNodes().size }
            val shown = titles()
            compose.onNode(hasText("Trailer") and hasClickAction()).performClick()
            // The trailer opens over the details, titled with the show.
            compose.waitUntil(15_000) { titles() == shown + 1 }
            // Back closes the trailer, returning to the details before scrolling on.
            pressBack()

            showRow(2)
            compose.waitForText("Season 1")
            compose.waitForText("Season 2")
            showRow(3)
            compose.onNodeWithText("Ines Carvalho").performClick()
            compose.waitForText("Drama and crime series regular.")
            pressBack()

            showRow(4)
            // Matches the clickable card rather than other text nodes with the same title; it
            // opens the movie, whose screen shows Watch now.
            compose.onNode(hasText("The Last Lighthouse") and hasClickAction()).performClick()
            compose.waitForText("Watch now")
            pressBack()

            showRow(0)
            // Tapping the Watch label itself plays the picked episode 3, asking the backend for
            // its servers.
            compose.onNodeWithText("Season 1 · Episode 3").performClick()
            compose.waitForText("S1 E3 · Episode 3")
            assertTrue(backend.requests.any { it.startsWith("GET /tmdb/servers?videoId=201_s1_e3&") })
        }
    }

    @Test
    fun nextEpisodeRule() {
        // engagedAt becomes the first WatchHistory field, the value the rule compares to find the
        // episode engaged with last; null leaves no history.
        fun episode(id: String, watched: Boolean = false, engagedAt: Long? = null) =
            Episode(id, isWatched = watched, watchHistory = engagedAt?.let { WatchHistory(it, 1, 2) })
        // Builds a TvShow from pairs of season number and episodes, leaving other fields at their
        // defaults.
        fun show(vararg seasons: Pair<Int, List<Episode>>) =
            TvShow(seasons = seasons.map { (number, episodes) -> Season(number = number, episodes = episodes) })

        // The episode engaged with last wins unless it is already watched; then the one after it.
        assertEquals("c", show(1 to listOf(episode("a", engagedAt = 1), episode("b", watched = true, engagedAt = 2), episode("c"))).findNextEpisode()?.id)
        // Here a was engaged later than the watched b, so a itself is resumed.
        assertEquals("a", show(1 to listOf(episode("a", engagedAt = 2), episode("b", watched = true, engagedAt = 1), episode("c"))).findNextEpisode()?.id)
        // Otherwise the one after the last watched, across seasons.
        assertEquals("c", show(1 to listOf(episode("a", watched = true), episode("b", watched = true)), 2 to listOf(episode("c"))).findNextEpisode()?.id)
        // After the final episode, or with nothing watched, the first episode of the first season that is not specials.
        assertEquals("b", show(0 to listOf(episode("s")), 1 to listOf(episode("b"), episode("c", watched = true))).findNextEpisode()?.id)
        // Nothing is watched, and season 0 holds specials and is skipped, so b is chosen.
        assertEquals("b", show(0 to listOf(episode("s")), 1 to listOf(episode("b"))).findNextEpisode()?.id)
        // A show whose only season has no episodes yields null.
        assertNull(show(1 to emptyList()).findNextEpisode())
    }
}
