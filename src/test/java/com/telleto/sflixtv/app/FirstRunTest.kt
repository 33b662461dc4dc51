/*
 * Walks the whole first run against the test backend, from the server list through sign-in and
 * provider choice to Home. It checks that the signed-in user and the chosen provider end up in
 * UserPreferences.
 */
package com.telleto.sflixtv.app

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The first run: server choice, pairing-code sign-in, provider, Home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class FirstRunTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstRunSignsInAndOpensHome() {
        launchApp()
        compose.waitForText("Stand-in (127.0.0.1)")
        compose.onNodeWithText("Stand-in").performClick()

        compose.waitForText("and enter this code:")
        // The pairing code is the on-screen text made of six capital letters or digits. Approving
        // it on the backend plays the user entering it on another device.
        val code = compose.texts().first { it.matches(Regex("[A-Z0-9]{6}")) }
        backend.approve(code)

        // The provider choice appearing shows that sign-in has completed.
        compose.waitForText("TMDb")
        assertEquals("alice@example.com", UserPreferences.currentUser?.email)
        compose.onNodeWithText("TMDb").performClick()

        compose.waitForText("Trending Movies")
        assertEquals("tmdb", UserPreferences.currentProvider?.id)
    }
}
