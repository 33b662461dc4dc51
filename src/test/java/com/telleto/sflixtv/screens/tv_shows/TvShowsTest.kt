/*
 * Opens the TV shows catalogue and scrolls its grid to load the second and last page. It then
 * changes the sort and the year, checking from the recorded catalogue requests that each change
 * reloads from page one and that choosing the same year again sends nothing. Only shows matching
 * the filter may remain before one show's details are opened.
 */
package com.telleto.sflixtv.screens.tv_shows

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.scrollTo
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV-shows catalogue, its pages, sort and year. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class TvShowsTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Query strings of the recorded catalogue requests, oldest first, so paging and filter
     * parameters can be compared.
     */
    private fun catalogRequests() = backend.requests.filter { it.startsWith("GET /tmdb/tv-shows?") }.map { it.substringAfter('?') }

    @Test
    fun tvShowsPageToTheEndAndReloadFromPageOneOnSortAndYear() {
        signedIn(backend)
        launchApp().use {
            compose.waitForText("Trending Movies")
            compose.onNodeWithText("Tv Shows").performClick()
            compose.waitForText("Popular  •  All years")

            // Sixteen shows, twelve a page: the second page is the last.
            val grid = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("★", substring = true)))
            // Index 12 is the first item past the twelve of page one, which triggers the page 2
            // request.
            grid.performScrollToIndex(12)
            compose.waitUntil(15_000) { catalogRequests().size == 2 }
            // Lets the appended page settle before scrolling to its last item, index 15 of
            // sixteen.
            compose.waitForIdle()
            grid.performScrollToIndex(15)
            compose.waitForText("Orchard Lane")
            compose.waitForIdle()
            assertEquals(listOf("page=1&sort=popular", "page=2&sort=popular"), catalogRequests())

            compose.onNodeWithText("Top rated").performClick()
            compose.waitForText("Top rated  •  All years")
            compose.scrollTo("2025")
            compose.onNodeWithText("2025").performClick()
            compose.waitForText("Top rated  •  2025")
            // The year already chosen loads nothing again.
            compose.onNodeWithText("2025").performClick()
            compose.waitForIdle()
            // Drops the two paging requests; everything after them came from the sort and year
            // changes.
            val reloads = catalogRequests().drop(2)
            assertEquals("page=1&sort=rating", reloads.first())
            // Exactly one request carries a year, so the second tap on 2025 sent nothing.
            assertEquals(listOf("page=1&sort=rating&year=2025"), reloads.filter { "year" in it })
            val titles = compose.texts()
            assertTrue(titles.containsAll(listOf("Outpost Nine", "Signal Lost")))
            assertFalse("Harbor Lights" in titles)

            compose.onNodeWithText("Signal Lost").performClick()
            compose.waitForText("Season 1 · Episode 1")
            assertTrue("GET /tmdb/tv-shows/214" in backend.requests)
        }
    }
}
