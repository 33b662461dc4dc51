/*
 * Opens deep-link URIs in three setups: no provider chosen, fully signed in, and signed out. It
 * checks whether the linked title opens or the screen for the missing setup step appears instead.
 */
package com.telleto.sflixtv.app

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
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

/** Links sflixtv://movie/ID and sflixtv://tvshow/ID open their title once the app is set up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class DeepLinkTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun linksOpenTheirTitleOnlyWhenUserServerAndProviderAreSet() {
        // With no provider set, the link is held back: provider choice shows and the movie's title
        // never appears.
        signedIn(backend, providerId = null)
        // Each use block closes its scenario before the next launch.
        launchApp("sflixtv://movie/102").use {
            compose.waitForText("Choose a provider")
            assertFalse("Orbit of Ash" in compose.texts())
        }

        signedIn(backend)
        launchApp("sflixtv://movie/102").use {
            compose.waitForText("A salvage crew finds a colony ship drifting around a dead star.")
            assertTrue("Watch now" in compose.texts())
        }
        launchApp("sflixtv://tvshow/201").use {
            compose.waitForText("Detectives in a port city work the night shift.")
        }
        // Confirms that each title was loaded by its id from the tmdb endpoints.
        assertTrue(backend.requests.containsAll(listOf("GET /tmdb/movies/102", "GET /tmdb/tv-shows/201")))
        // Once signed out, the link leads to server choice instead.
        UserPreferences.currentUser = null
        launchApp("sflixtv://tvshow/201").use { compose.waitForText("Choose your server") }
    }
}
