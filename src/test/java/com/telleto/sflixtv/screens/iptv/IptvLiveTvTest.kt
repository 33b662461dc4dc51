/*
 * Tests the IPTV provider's Live TV screen end to end on a TV configuration: group rail and
 * channel paging, D-pad focus moves, playing channels, favourites by long press, and the recently
 * watched list. Besides the screen, it checks what the app stores in UserPreferences: the recent
 * list as Gson JSON of IptvRecentlyViewedChannel, and favourites as a JSON array of channel ids,
 * both under keys that name the provider and the signed-in user. Failures are also covered: a
 * recent channel the provider no longer has, and a group page that fails when the session has
 * expired.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telleto.sflixtv.model.film.IptvRecentlyViewedChannel
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Live TV of the IPTV provider (groups, channels, favourites, recently watched). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class IptvLiveTvTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The key the app keeps this provider's and user's recent list under; recent() decodes it with
     * a TypeToken so Gson builds a typed list.
     */
    private val recentKey = "iptv_recent_demo-iptv_alice@example.com"

    private fun recent(): List<IptvRecentlyViewedChannel> = Gson().fromJson(
        UserPreferences.getString(recentKey),
        object : TypeToken<List<IptvRecentlyViewedChannel>>() {}.type,
    )

    @Test
    fun liveTvPlaysChannelsAndKeepsFavoritesAndRecent() {
        // Leaving touch mode lets the views take D-pad focus, which the focus checks below depend
        // on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        signedIn(backend, providerId = "demo-iptv")
        val app = launchApp()
        // Back goes through the activity's dispatcher, as the system Back would.
        val back = { app.onActivity { it.onBackPressedDispatcher.onBackPressed() } }

        // The first group is paged in whole at load: News has 12 channels, 10 a page.
        compose.waitForText("World News 24")
        // News has 12 channels at 10 a page, so the count only reaches 12 after page 2 has been
        // fetched, which the request check confirms.
        compose.waitForText("12 channels")
        assertTrue(backend.requests.any { it.endsWith("iptv/demo-iptv/channels?page=2&group=News") })

        // The rail starts on News; focus moving down to Sports pages its channels in.
        compose.waitUntil { compose.onAllNodes(isFocused() and hasText("News")).fetchSemanticsNodes().isNotEmpty() }
        // Focus is confirmed on News first, so Down moves from News and not from wherever focus
        // happened to start.
        compose.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        compose.waitForText("Sport Two")
        assertTrue(backend.requests.any { it.endsWith("iptv/demo-iptv/channels?page=1&group=Sports") })

        // Choosing Sports moves focus to its channels; left leads back to it, up to News and down again.
        val focused = { rail: String -> compose.onAllNodes(isFocused() and hasText(rail)).fetchSemanticsNodes().isNotEmpty() }
        // Center acts as OK on the focused Sports item; focus leaving the item that shows 5
        // channels means it moved into the channel list.
        compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        compose.waitUntil(5_000) { !focused("5 channels") }
        compose.onRoot().performKeyInput { pressKey(Key.DirectionLeft) }
        compose.waitUntil(5_000) { focused("5 channels") }
        compose.onRoot().performKeyInput { pressKey(Key.DirectionUp) }
        compose.waitUntil(5_000) { focused("12 channels") }
        compose.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        compose.waitForText("Sport Two")

        // Sport Two is played first, so it becomes the older of the two recent entries.
        compose.onNodeWithText("Sport Two").performClick()
        compose.waitForText("LIVE")
        assertTrue(backend.requests.any { it.endsWith("iptv/demo-iptv/channels/2002/stream") })
        back()
        compose.waitForText("Football Live")
        // A long press on a channel toggles it as a favourite; Football Live stays the only
        // favourite until it is pressed again.
        compose.onNodeWithText("Football Live").performTouchInput { longClick() }
        compose.onNodeWithText("News").performClick()
        compose.waitForText("Weather Now")
        compose.onNodeWithText("Weather Now").performClick()
        compose.waitForText("LIVE")
        back()

        compose.waitForText("Recent")
        compose.onNodeWithText("Recent").performClick()
        compose.waitForText("Recently Watched")
        val shown = compose.texts()
        // Weather Now, watched last, must be present and come before Sport Two on screen, and the
        // stored list holds their ids newest first.
        assertTrue(shown.indexOf("Weather Now") in 0 until shown.indexOf("Sport Two"))
        assertEquals(listOf("1004", "2002"), recent().map { it.id })
        // Each entry gets its watch time when the channel is played, so every stored time is
        // positive.
        assertTrue(recent().all { it.watchedAt > 0 })

        compose.onNodeWithText("Favorites").performClick()
        compose.waitForText("Football Live")
        // Favourites are stored as a JSON array of ids; a second long press removes the entry and
        // leaves an empty array.
        assertEquals("[\"2003\"]", UserPreferences.getString("iptv_favorites_demo-iptv_alice@example.com"))
        compose.onNodeWithText("Football Live").performTouchInput { longClick() }
        compose.waitForText("No favorites yet. Hold OK on a channel to add one.")
        assertEquals("[]", UserPreferences.getString("iptv_favorites_demo-iptv_alice@example.com"))
    }

    @Test
    fun recentKeepsThirtyAndFailuresShowInline() {
        val user = signedIn(backend, providerId = "demo-iptv")
        // Thirty channels watched before that the provider no longer has, and bob's favourite.
        val old = (1..30).map { IptvRecentlyViewedChannel("${9000 + it}", "Old Channel $it", null, "Old", 1_000L - it) }
        UserPreferences.setString(recentKey, Gson().toJson(old))
        // A favourite stored under another user's key must not show up for the signed-in user.
        UserPreferences.setString("iptv_favorites_demo-iptv_bob@example.com", "[\"1004\"]")
        val app = launchApp()
        compose.waitForText("World News 24")

        compose.onNodeWithText("Recent").performClick()
        compose.waitForText("Old Channel 1")
        compose.onNodeWithText("Old Channel 1").performClick()
        // A failed play shows its error inline and leaves the stored recent list exactly as it
        // was.
        compose.waitForText("Failed to play channel: HTTP 404", substring = true)
        assertEquals(old, recent())

        compose.onNodeWithText("Live TV").performClick()
        compose.waitForText("Weather Now")
        compose.onNodeWithText("Weather Now").performClick()
        compose.waitForText("LIVE")
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Weather Now")
        // Playing a channel puts it first and keeps at most thirty entries: 1004 plus the 29
        // newest old ones, so Old Channel 30 drops off.
        assertEquals(listOf("1004") + old.take(29).map { it.id }, recent().map { it.id })

        compose.onNodeWithText("Favorites").performClick()
        compose.waitForText("No favorites yet. Hold OK on a channel to add one.")

        // A group page that fails (the session has expired meanwhile) shows its message, and the
        // group loads when it is chosen again.
        UserPreferences.currentUser = user.copy(sessionId = "expired")
        compose.onNodeWithText("Live TV").performClick()
        compose.waitForText("Kids")
        compose.onNodeWithText("Kids").performClick()
        compose.waitForText("Some channels in Kids could not be loaded.")
        // Restoring the user and choosing another group before Kids again makes the failed group
        // load anew.
        UserPreferences.currentUser = user
        compose.onNodeWithText("Sports").performClick()
        compose.onNodeWithText("Kids").performClick()
        compose.waitForText("Cartoon Time")
    }
}
