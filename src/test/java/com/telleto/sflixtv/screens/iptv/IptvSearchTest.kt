/*
 * Tests IPTV search: matches from the channels already loaded show at once, and server results for
 * channels, movies and series follow, grouped by type in tabs whose titles carry counts. The
 * backend's request log is filtered down to search requests to check when the server is asked, and
 * an expired session shows how a failed search falls back.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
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

/** IPTV search over the loaded channels and the server's channels, movies and series. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class IptvSearchTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun searches() = backend.requests.filter { "iptv/demo-iptv/search" in it }

    @Test
    fun searchShowsLocalThenServerMatchesAndKeepsLocalOnFailure() {
        val user = signedIn(backend, providerId = "demo-iptv")
        val app = launchApp()
        compose.waitForText("World News 24")
        compose.onNodeWithText("Search").performClick()
        compose.waitForText("Search live channels, movies, and TV shows")
        val field = compose.onNode(hasSetTextAction())

        // One letter asks the server nothing.
        field.performTextReplacement("a")
        // waitForIdle lets pending work run first, so an empty log means no search was sent.
        compose.waitForIdle()
        assertTrue(searches().isEmpty())

        field.performTextReplacement("ar")
        compose.waitForText("Parliament Live")
        compose.waitForText("Office Party")
        compose.waitForText("TV Shows (1)")
        compose.waitForText("Live TV (2)")
        // Exactly one server search, for ar; the single-letter query before it sent none.
        assertTrue(searches() == listOf("GET /live/iptv/demo-iptv/search?q=ar"))

        // A tab shows only its own type, so the series tab hides the movie.
        compose.onNodeWithText("TV Shows (1)").performClick()
        compose.waitForText("Farm Friends")
        assertFalse("Office Party" in compose.texts())
        compose.onNodeWithContentDescription("Farm Friends").performClick()
        compose.waitForText("Season 2")
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        compose.waitForText("Movies (1)")
        compose.onNodeWithText("Movies (1)").performClick()
        compose.waitForText("Office Party")
        assertFalse("Farm Friends" in compose.texts())
        compose.onNodeWithContentDescription("Office Party").performClick()
        compose.waitUntil(15_000) { backend.requests.any { it.endsWith("/media/vod/x5103.mp4") } }
        // Playing the movie first asks the provider's stream endpoint with the file extension,
        // then fetches the media file itself.
        assertTrue(backend.requests.any { it.endsWith("iptv/demo-iptv/vod/5103/stream?extension=mp4") })
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        // A failed search keeps the local matches and says so.
        compose.waitForText("Live TV (2)")
        compose.onNodeWithText("Live TV (2)").performClick()
        // With the session expired the server search fails; the local channel matches for arl
        // remain, and a channel without those letters stays out.
        UserPreferences.currentUser = user.copy(sessionId = "expired")
        field.performTextReplacement("arl")
        compose.waitForText("Search is currently limited. Showing local matches.")
        assertTrue("Parliament Live" in compose.texts())
        assertFalse("Cartoon Time" in compose.texts())
    }
}
