/*
 * Drives the app from a signed-in state with no provider chosen through the provider picker. A
 * locked provider must only raise a toast and leave the stored choice empty, while picking the
 * movie provider lands on Home. The top bar's logo then reopens the picker, and choosing the IPTV
 * provider lands on its channel list.
 */
package com.telleto.sflixtv.screens.providers

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The provider list; an unavailable one isn't chosen; IPTV opens Live TV, a movie provider Home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class ProvidersTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun choosingAProviderOpensItsScreenAndAnUnavailableOneShowsWhy() {
        // providerId = null leaves UserPreferences.currentProvider unset, so the launch shows the
        // picker instead of a provider's screen.
        signedIn(backend, providerId = null)
        launchApp().use {
            compose.waitForText("Choose a provider")
            compose.waitForText("Demo IPTV")
            assertTrue(compose.texts().containsAll(listOf("TMDb", "Demo IPTV", "🔒 Archive")))

            compose.onNodeWithText("🔒 Archive").performClick()
            assertEquals("Archive is not available in your region", ShadowToast.getTextOfLatestToast())
            // Still null: the locked entry must not be saved as the current provider.
            assertNull(UserPreferences.currentProvider)

            compose.onNodeWithText("TMDb").performClick()
            compose.waitForText("Trending Movies")
            // The choice is stored by its id, which the IPTV step below checks changes again.
            assertEquals("tmdb", UserPreferences.currentProvider?.id)

            // The provider's logo in the top bar changes it again.
            compose.onNodeWithText("📺").performClick()
            compose.waitForText("Demo IPTV")
            compose.onNodeWithText("Demo IPTV").performClick()
            compose.waitForText("World News 24")
            assertEquals("demo-iptv", UserPreferences.currentProvider?.id)
        }
    }
}
