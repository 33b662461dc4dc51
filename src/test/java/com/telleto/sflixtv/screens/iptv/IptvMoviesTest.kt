/*
 * Covers the IPTV provider's movie screen: the bar with and without VOD support, paging titles
 * with numbered page buttons, filtering by category, playing a movie, and a page that fails.
 * Provider and user are changed by copying them into UserPreferences before a launch or an action,
 * so the app's next requests pick up the change.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The IPTV provider's VOD movies by category and page, and playing one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class IptvMoviesTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun moviesPageByCategoryAndPlay() {
        val user = signedIn(backend, providerId = "demo-iptv")
        // Kept so it can be restored after a first launch with a copy whose supportsVod is false.
        val provider = UserPreferences.currentProvider!!

        // Without VOD the bar has no Movies and Series.
        UserPreferences.currentProvider = provider.copy(supportsVod = false)
        launchApp().use {
            compose.waitForText("World News 24")
            // The Series button is looked up by content description, so no match means the bar
            // left it out.
            assertTrue(compose.onAllNodesWithContentDescription("Series").fetchSemanticsNodes().isEmpty())
        }
        UserPreferences.currentProvider = provider
        val app = launchApp()
        compose.waitForText("World News 24")
        compose.onNodeWithContentDescription("Movies").performClick()
        compose.waitForText("14 titles • Page 1 of 2")
        // The page buttons sit in the scrollable list that holds the movie cards; scrolling that
        // list to the node with text 2 brings the page button on screen before the click.
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasContentDescription("Rogue Convoy")))
            .performScrollToNode(hasText("2"))
        compose.onNodeWithText("2").performClick()
        // 14 titles over 2 pages; Rogue Convoy is only on page 1, so it is gone from page 2.
        compose.waitForText("14 titles • Page 2 of 2")
        compose.waitForText("Ocean Deep")
        assertFalse("Rogue Convoy" in compose.texts())

        compose.onAllNodesWithText("Comedy").onFirst().performClick() // the rail's
        compose.waitForText("5 titles • Page 1 of 1")
        // Choosing a category starts again at page 1, with its categoryId in the request.
        assertTrue(backend.requests.any { it.endsWith("iptv/demo-iptv/vod?page=1&categoryId=11") })
        compose.onNodeWithText("Uncle Bert's Boat").performClick()
        // The movie's source playlist being fetched shows playback started, and the title stays
        // shown in the player.
        compose.waitUntil(15_000) { backend.requests.any { it.endsWith("/media/vod/x5102/source/index.m3u8") } }
        compose.waitForText("Uncle Bert's Boat")
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        // A page that fails keeps the titles shown and says why.
        compose.waitForText("5 titles • Page 1 of 1")
        // With an expired session the next page request fails with 401, while the titles already
        // listed stay on screen.
        UserPreferences.currentUser = user.copy(sessionId = "expired")
        compose.onAllNodesWithText("Documentary").onFirst().performClick() // the rail's
        compose.waitForText("Could not load more titles: HTTP 401", substring = true)
        assertTrue("Office Party" in compose.texts())
    }
}
