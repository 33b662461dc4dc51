/*
 * Signs in, opens Home, then invalidates the session behind the app's back. It checks that the 401
 * on the next request signs the user out, shows a toast and returns to server choice.
 */
package com.telleto.sflixtv.app

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A 401 on a call of the signed-in app ends the session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class SessionExpiryTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun unauthorizedCallClearsTheUserAndReturnsToServerChoice() {
        val user = signedIn(backend)
        launchApp().use {
            compose.waitForText("Trending Movies")
            // The session ends on the server while the app runs: its next call answers 401.
            UserPreferences.currentUser = user.copy(sessionId = "revoked-session")
            // Opening Movies makes the request that now gets the 401.
            compose.onNodeWithText("Movies").performClick()

            compose.waitForText("Choose your server")
            // The cleared user and the toast together show that the 401 was handled as session
            // expiry, not as an ordinary error.
            assertNull(UserPreferences.currentUser)
            assertTrue(ShadowToast.showedToast("Session expired. Please login again."))
            // substringBefore('?') drops the query string, so the match holds whatever parameters
            // the request carries.
            assertTrue(backend.requests.any { it.substringBefore('?') == "GET /tmdb/movies" })
        }
    }
}
