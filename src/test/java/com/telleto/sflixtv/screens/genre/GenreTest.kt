/*
 * Drives the whole app on a TV configuration against the test backend: it signs in, opens Search,
 * picks the Drama genre, scrolls its grid until paging stops and then opens a title. Paging is
 * checked through the backend's request log rather than the screen, by taking the page parameter
 * of every request for genre 18 in the order they were made.
 */
package com.telleto.sflixtv.screens.genre

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.scrollTo
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A genre's titles, from the search screen's genres. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class GenreTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun genrePagesUntilAPageAddsNothingAndOpensATitle() {
        // The user is stored before launch, so the first screen the test waits for is the home
        // screen with Trending Movies.
        signedIn(backend)
        launchApp()
        compose.waitForText("Trending Movies")
        compose.onNodeWithText("Search").performClick()
        compose.waitForText("Action")
        compose.scrollTo("Drama")
        compose.onNodeWithText("Drama").performClick()
        compose.waitForText("The Last Lighthouse")

        // 17 dramas, ten a page: scrolling to the last of page 2 asks for page 3, which adds
        // nothing, and paging stops.
        compose.waitUntil(15_000) { runCatching { compose.scrollTo("Orchard Lane") }.isSuccess }
        // waitUntil polls because page 3 is asked for asynchronously; the exact list below then
        // also shows that no page was asked for twice and no page 4 followed.
        compose.waitUntil(15_000) { "GET /tmdb/genres/18?page=3" in backend.requests }
        assertEquals(listOf("1", "2", "3"), backend.requests.filter { "/genres/18" in it }.map { it.substringAfter("page=") })

        // Clicking a card opens its details, and the test waits for the Seasons text on that
        // screen.
        compose.onNodeWithText("Night Market").performClick()
        compose.waitForText("Seasons")
    }
}
