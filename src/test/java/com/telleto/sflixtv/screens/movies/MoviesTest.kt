/*
 * Covers the movies catalogue grid: paging while scrolling, reloads when the sort or year changes,
 * and a sort that fails. catalogRequests reads the shared backend's request log from this test's
 * start and reduces each catalogue call to its query, so assertions compare exact page, sort and
 * year sequences. The grid is found as the scrollable node that holds star ratings. The last test
 * switches to phone qualifiers, where the collections shelf is shown.
 */
package com.telleto.sflixtv.screens.movies

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.breakProvider
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.scrollTo
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The movies catalogue, its pages, sort and year. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class MoviesTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Where this test's requests start, as one stand-in serves the whole class. */
    private val from = backend.requests.size

    /**
     * Gives query strings such as "page=2&sort=popular" in request order, leaving out earlier
     * tests' requests and any call that is not the catalogue list.
     */
    private fun catalogRequests() = backend.requests.drop(from).filter { it.startsWith("GET /tmdb/movies?") }.map { it.substringAfter('?') }

    @Test
    fun moviesPageToTheEndAndReloadFromPageOneOnSortAndYear() {
        signedIn(backend)
        launchApp().use {
            compose.waitForText("Trending Movies")
            compose.onNodeWithText("Movies").performClick()
            compose.waitForText("Popular  •  All years")
            compose.waitForText("The Last Lighthouse")
            // Collections are requested even on TV, where the shelf is not shown.
            assertTrue("GET /tmdb/movie-collections" in backend.requests)

            // Thirty movies, twelve a page: pages load as the grid nears its end, and stop after the last.
            val grid = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("★", substring = true)))
            // With twelve per page, index 23 exists only once page 2 has loaded (indexes 0 to 23),
            // and 29 only after page 3. performScrollToIndex throws until then, so runCatching
            // lets the poll retry.
            compose.waitUntil(15_000) { runCatching { grid.performScrollToIndex(23) }.isSuccess }
            compose.waitUntil(15_000) { runCatching { grid.performScrollToIndex(29) }.isSuccess }
            compose.waitForText("Comet Kids")
            compose.waitForIdle()
            // Exactly three requests shows that scrolling to the last item asked for no fourth
            // page.
            assertEquals(listOf(1, 2, 3).map { "page=$it&sort=popular" }, catalogRequests())

            // The sort already chosen loads nothing again.
            compose.onNodeWithText("Popular").performClick()
            // Picking a different sort is what starts a reload from page 1.
            compose.onNodeWithText("Newest").performClick()
            compose.waitForText("Newest  •  All years")
            compose.scrollTo("2022")
            compose.onNodeWithText("2022").performClick()
            compose.waitForText("Newest  •  2022")
            // drop(3) skips the three popular pages, so only the reloads for the new sort and year
            // remain.
            val reloads = catalogRequests().drop(3)
            assertEquals("page=1&sort=newest", reloads.first())
            assertEquals("page=1&sort=newest&year=2022", reloads.last())
            val titles = compose.texts()
            assertTrue(titles.containsAll(listOf("The Cartographer", "Kite Runners of Mars", "Lantern Festival")))
            // A title from the unfiltered list is missing once the year applies.
            assertFalse("Orbit of Ash" in titles)

            // A title whose content type is not "movie" plays at once.
            compose.onNodeWithText("Lantern Festival").performClick()
            compose.waitUntil(15_000) { backend.requests.any { it.startsWith("GET /tmdb/servers?videoId=130&videoType=special") } }
            // No details request for 130 proves that the details screen was skipped.
            assertFalse("GET /tmdb/movies/130" in backend.requests)
        }
    }

    @Test
    fun aSortThatFailsToLoadKeepsPagingTheListShown() {
        signedIn(backend)
        launchApp().use {
            compose.waitForText("Trending Movies")
            compose.onNodeWithText("Movies").performClick()
            // A spinner is any node that carries progress-bar range info.
            val spinning = { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isNotEmpty() }
            // Page 2 loads as the grid opens, and its spinner goes.
            compose.waitUntil(15_000) { "page=2&sort=popular" in catalogRequests() && !spinning() }
            // Breaking the provider after page 2 means only the reload for the new sort fails.
            val tmdb = breakProvider(backend)
            compose.onNodeWithText("Popular").performClick()
            compose.onNodeWithText("Newest").performClick()
            // The reload fails and its spinner goes: the popular list stays.
            compose.waitUntil(15_000) { "GET /gone/movies?page=1&sort=newest" in backend.requests && !spinning() }

            // The provider is restored before paging resumes, so the next page loads.
            UserPreferences.currentProvider = tmdb
            // A baseline count, so the wait below only passes on a new catalogue request.
            val loaded = catalogRequests().size
            compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("★", substring = true))).performScrollToIndex(23)
            compose.waitUntil(15_000) { catalogRequests().size > loaded }
            // The next page is page 3 of the popular sort, so the failed reload left the shown
            // list's paging state as it was.
            assertEquals("page=3&sort=popular", catalogRequests().last())
        }
    }

    /** The TV layout leaves the collections shelf out (MoviesContent); a phone's shows it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xhdpi")
    fun onAPhoneTheCollectionsShelfOpensACollection() {
        signedIn(backend)
        launchApp().use {
            compose.waitForText("Trending Movies")
            compose.onNodeWithText("Movies").performClick()
            // The shelf is checked by its collection's title, which the TV layout does not show.
            compose.waitForText("Deep Space Collection")
            compose.onNodeWithText("Deep Space Collection").performClick()
            compose.waitForText("Films set among the stars.")
        }
    }
}
