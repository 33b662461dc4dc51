/*
 * Each test signs in, then openSearch launches the app, waits for Home's "Trending Movies" row and
 * clicks the Search tab. The query field is found as the node with a set-text action, and each
 * step types or replaces its text and then waits for results, a paging request or a message.
 */
package com.telleto.sflixtv.screens.search

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.breakProvider
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.scrollTo
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search, from the top bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class SearchTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The Home wait comes first so the Search tab exists before it is clicked.
     */
    private fun openSearch() {
        launchApp()
        compose.waitForText("Trending Movies")
        compose.onNodeWithText("Search").performClick()
    }

    @Test
    fun genresThenResultsWithCollectionsMorePagesAndNoResults() {
        signedIn(backend)
        openSearch()
        // Before any query is typed, the screen lists genres.
        compose.waitForText("Action")
        assertTrue(compose.texts().containsAll(listOf("Adventure", "Comedy")))

        compose.onNode(hasSetTextAction()).performTextInput("heist")
        compose.waitForText("Heist Collection")
        assertTrue("The Heist Files" in compose.texts())

        // 35 titles hold an "e", ten a page.
        compose.onNode(hasSetTextAction()).performTextReplacement("e")
        compose.waitForText("Outpost Nine")
        // Scrolling down to "The Dinner Club" is what should trigger the next page; scrollTo is
        // retried because "The Cartographer" has no node, and scrollTo fails, until page 2
        // arrives.
        compose.scrollTo("The Dinner Club")
        compose.waitUntil(15_000) { runCatching { compose.scrollTo("The Cartographer") }.isSuccess }
        assertTrue("GET /tmdb/search?query=e&page=2" in backend.requests)

        // An "&" reaches the backend as part of the query.
        compose.onNode(hasSetTextAction()).performTextReplacement("& thunder")
        compose.waitForText("Salt & Thunder")

        compose.onNode(hasSetTextAction()).performTextReplacement("zzz")
        compose.waitForText("No results found for \"zzz\"")

        // Going back to "heist" brings the collection result back so it can be opened; its page
        // reports the collection's 4 films.
        compose.onNode(hasSetTextAction()).performTextReplacement("heist")
        compose.waitForText("Heist Collection")
        compose.onNodeWithText("Heist Collection").performClick()
        compose.waitForText("4 films")
    }

    @Test
    fun aFailedSearchOffersRetry() {
        signedIn(backend)
        openSearch()
        compose.waitForText("Action")
        // The value breakProvider returns is kept so the test can make it the current provider
        // again before Retry.
        val tmdb = breakProvider(backend)
        compose.onNode(hasSetTextAction()).performTextInput("orbit")
        // With substring set, the match succeeds wherever "Failed to search" appears within a
        // longer message.
        compose.waitForText("Failed to search", substring = true)

        UserPreferences.currentProvider = tmdb
        // Retry runs the same "orbit" query against the restored provider, which then finds "Orbit
        // of Ash".
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("Orbit of Ash")
    }
}
