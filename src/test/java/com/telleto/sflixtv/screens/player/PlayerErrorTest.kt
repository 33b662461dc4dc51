/*
 * Plays a title whose every source fails and expects the player's readable error, then leaves it.
 * The class starts its own backend, with the video server list cut to the first server, instead of
 * sharing the usual one. Both sources of that server answer 503, so the player runs out of sources
 * and servers. The test checks which qualities were tried and the error text, and that Go Back
 * returns to the details.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonArray
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.playUntil
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.startStandinBackendWith
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.StandinBackend

/** The player's error path: a title whose every server fails ends in the player's readable error. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class PlayerErrorTest {
    /**
     * The activity comes from launchApp, so the rule only attaches to it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun whenTheLastServerFailsTooTheReadableErrorShowsAndGoBackLeaves() {
        signedIn(backend)
        launchApp("sflixtv://movie/108")
        compose.waitForText("Glass Avenue")
        compose.onNodeWithText("Watch now").performClick()

        // playUntil moves playback on for up to 60 s while waiting for the error.
        compose.playUntil(maxMillis = 60_000) { "Playback Error" in compose.texts() }
        // Both sources of the only server were tried.
        assertEquals(
            listOf("1080p", "720p"),
            backend.requests.filter { it.endsWith("/index.m3u8") }.map { it.split('/')[4] }.distinct(),
        )
        compose.waitForText("Server Error (503): The streaming server is currently having issues. Please try another server.")

        // Go Back on the error leaves the player for the details.
        compose.onNodeWithText("Go Back").performClick()
        compose.waitForText("Watch now")
    }

    companion object {
        /**
         * Set once per class in the BeforeClass hook and shut down in the AfterClass hook.
         */
        private lateinit var backend: StandinBackend

        /** The stand-in with its first video server only, on which movie 108's sources answer 503. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The callback edits the backend's data before it starts, keeping only element 0 of
            // video.servers.
            backend = startStandinBackendWith { data ->
                val video = data.getAsJsonObject("video")
                video.add("servers", JsonArray().apply { add(video.getAsJsonArray("servers")[0]) })
            }
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.shutdown()
    }
}
