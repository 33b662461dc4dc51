/*
 * Exercises the Profile screen: account details, settings that must survive a restart, clearing
 * the playback cache, and log out. The first test seeds the video cache with one entry, changes
 * settings through row and choose, then reloads UserPreferences and relaunches. It then checks
 * each row's shown value and the stored preference. The second test logs out and expects the
 * server choice screen with no current user. row scrolls to a setting and taps it; choose then
 * taps one of the options it opens.
 */
package com.telleto.sflixtv.screens.profile

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.test.core.app.ApplicationProvider
import com.telleto.sflixtv.HiltApplication
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.emptyUserDatabase
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.openProfile
import com.telleto.sflixtv.testing.scrollTo
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitFor
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.player.VideoCacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The account and settings on Profile, and log out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class ProfileTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The Hilt application is the context for the video cache.
     */
    private val app = ApplicationProvider.getApplicationContext<HiltApplication>()

    @Test
    fun settingsPersistAcrossARestartAndTakeEffect() {
        val user = signedIn(backend)
        emptyUserDatabase(user)
        // 4096 bytes are written under one key so that clearing the cache has something to remove.
        val cache = VideoCacheManager.getOrCreateCache(app)
        CacheWriter(CacheDataSource(cache, ByteArrayDataSource(ByteArray(4096))), DataSpec.Builder().setUri("https://localhost/seg1").build(), null, null).cache()
        // Checks that the cache holds the entry before the screen clears it.
        assertFalse(cache.keys.isEmpty())

        launchApp().use {
            compose.openProfile(user)
            assertTrue(compose.texts().containsAll(listOf(user.name, user.email, "TMDb", "Stand-in")))
            // config/all's stream sources, at the end of the list
            compose.waitUntil(15_000) { runCatching { compose.scrollTo("Backup") }.isSuccess }
            assertTrue(compose.texts().containsAll(listOf("Stream Sources", "Primary")))

            choose("Video Connection Timeout", "90s")
            choose("Buffering Strategy", "Stable")
            // Autoplay has no option list; tapping the row toggles it, which the reopened screen
            // later shows as "Off".
            row("Autoplay Next Episode")
            choose("Overscan / Safe Area", "16dp")
            row("Clear Playback Cache")
            // The toast is read right after row has waited for idle.
            assertEquals("Playback cache cleared", ShadowToast.getTextOfLatestToast())
            // The cache clears after the toast is shown, so the test polls for it.
            waitFor { cache.keys.isEmpty() }
            choose("Startup Screen", "Library")
            choose("EPG Sync Interval", "Every 24h")
        }

        // Reloading the preferences stands for a restart, so the values shown next come from
        // storage.
        UserPreferences.setup(app) // a restart
        launchApp().use {
            // The relaunch opens on the library, which is the startup screen picked before.
            compose.waitForText("Start exploring to build your personal library!")
            compose.openProfile(user)
            listOf(
                "Video Connection Timeout" to "90s", "Buffering Strategy" to "Stable", "Autoplay Next Episode" to "Off",
                "Overscan / Safe Area" to "16dp", "Startup Screen" to "Library", "EPG Sync Interval" to "Every 24h",
            ).forEach { (title, value) ->
                compose.scrollTo(title)
                // Each row must show its chosen value as well as its title.
                compose.onNodeWithText(title).assert(hasText(value))
            }
        }
        // The stored preferences hold the chosen values: 90 s, "stable", autoplay off, 16 dp and
        // 24 h.
        assertEquals(90, UserPreferences.videoTimeoutSeconds)
        assertEquals("stable", UserPreferences.bufferStrategy)
        assertFalse(UserPreferences.autoplayNext)
        assertEquals(16, UserPreferences.safeAreaPadding)
        assertEquals(24, UserPreferences.epgSyncIntervalHours)
    }

    @Test
    fun logOutReturnsToServerChoiceWithNoUser() {
        val user = signedIn(backend)
        launchApp().use {
            compose.openProfile(user)
            row("Log out")
            compose.waitForText("Choose your server")
            // Logging out clears the current user along with going back to the server choice.
            assertNull(UserPreferences.currentUser)
            compose.onNodeWithText("Stand-in").performClick()
            // Picking the server again leads to sign-in, not to the old account.
            compose.waitForText("Continue with Google")
        }
    }

    private fun row(title: String) {
        compose.scrollTo(title)
        compose.onNodeWithText(title).performClick()
        // Waiting for idle lets the dialog or toggle that the tap starts settle before the next
        // step.
        compose.waitForIdle()
    }

    private fun choose(title: String, option: String) {
        row(title)
        // The option is tapped on the list that the row opened.
        compose.onNodeWithText(option).performClick()
        compose.waitForIdle()
    }
}
