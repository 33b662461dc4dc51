/*
 * Tests the IPTV provider's series screen: filtering by category on the rail, a series' details
 * with its seasons and episodes, playing an episode, and Retry after details fail to load. The
 * user's session id is swapped in UserPreferences so the details fail, then restored before Retry
 * so they load.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

/** The IPTV provider's series by category, a series' seasons and episodes, and playing one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class IptvSeriesTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun seriesByCategoryThenSeasonsAndEpisodePlays() {
        val user = signedIn(backend, providerId = "demo-iptv")
        val app = launchApp()
        val back = { app.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        compose.waitForText("World News 24")
        compose.onNodeWithContentDescription("Series").performClick()
        compose.waitForText("5 titles • Page 1 of 1")
        compose.onAllNodesWithText("Kids").onFirst().performClick() // the rail's
        // Kids holds 2 of the 5 series, and River House is not among them.
        compose.waitForText("2 titles • Page 1 of 1")
        assertFalse("River House" in compose.texts())

        compose.onNodeWithText("Robot Rangers").performClick()
        // The details line joins the category, the date and the season count.
        compose.waitForText("Kids • 2025-01-01 • 1 season")
        compose.onNodeWithText("Robot Rangers S1E2").performClick()
        // The episode's stream is resolved through the provider's episode endpoint before its
        // media file is fetched.
        compose.waitUntil(15_000) { backend.requests.any { it.endsWith("/media/vod/x7101-1-2.mp4") } }
        assertTrue(backend.requests.any { it.endsWith("iptv/demo-iptv/series/episodes/7101-1-2/stream?extension=mp4") })
        // Two Backs lead from the player to the details and then to the series list.
        back()
        compose.waitForText("Season 1")
        back()

        // Details that fail to load offer Retry, which loads them.
        compose.waitForText("2 titles • Page 1 of 1")
        UserPreferences.currentUser = user.copy(sessionId = "expired")
        compose.onNodeWithText("Farm Friends").performClick()
        compose.waitForText("Could not load this page")
        UserPreferences.currentUser = user
        // Retry runs with the restored user, so the details load this time.
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("Season 2")
        compose.waitForText("Farm Friends S2E3")
    }
}
