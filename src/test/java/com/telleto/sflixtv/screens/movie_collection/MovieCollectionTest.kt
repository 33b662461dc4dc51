/*
 * Opens a movie collection from search results with the content provider broken, so the first load
 * fails, then restores the provider and retries. The retried load must show the film count and all
 * five titles, and a title must open its own details. breakProvider hands back the provider that
 * was in use, and assigning it back to UserPreferences.currentProvider is what lets Retry succeed.
 */
package com.telleto.sflixtv.screens.movie_collection

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.breakProvider
import com.telleto.sflixtv.testing.launchApp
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

/** A movie collection, from search; its failure offers retry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class MovieCollectionTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun collectionShowsItsMoviesAndAFailureOffersRetry() {
        signedIn(backend)
        launchApp()
        compose.waitForText("Trending Movies")
        compose.onNodeWithText("Search").performClick()
        compose.waitForText("Action")
        // The only node with a set-text action is the search field.
        compose.onNode(hasSetTextAction()).performTextInput("deep")
        compose.waitForText("Deep Space Collection")
        // Letting the search settle before breaking the provider keeps the search results
        // themselves from failing.
        compose.waitForIdle()

        val tmdb = breakProvider(backend)
        compose.onNodeWithText("Deep Space Collection", useUnmergedTree = true).performClick()
        compose.waitForText("Retry")
        // The provider is restored before Retry is pressed, so the retry goes to the working
        // provider.
        UserPreferences.currentProvider = tmdb
        compose.onNodeWithText("Retry").performClick()
        // "5 films" agrees with the five titles checked next.
        compose.waitForText("5 films")
        val movies = listOf("Orbit of Ash", "The Quiet Signal", "Echoes of Tomorrow", "Starfall Academy", "Deep Field")
        assertTrue(compose.texts().containsAll(movies))

        compose.onNodeWithText("Starfall Academy").performClick()
        compose.waitForText("Cadets at a space academy uncover a plot against the fleet.")
    }
}
