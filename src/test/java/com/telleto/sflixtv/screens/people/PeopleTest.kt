/*
 * Opens a person from a movie's cast and pages their filmography to its end. Scrolling to a late
 * credit makes the screen ask for the next page. The request log must show pages 1, 2 and 3 each
 * asked for once, with nothing beyond, and a credit must open that title's details.
 */
package com.telleto.sflixtv.screens.people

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

/** A person's filmography, from a movie's cast. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class PeopleTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun filmographyPagesToItsEndAndOpensATitle() {
        signedIn(backend)
        launchApp("sflixtv://movie/101")
        compose.waitForText("The Last Lighthouse")
        compose.scrollTo("Mara Ellison")
        compose.onNodeWithText("Mara Ellison").performClick()
        compose.waitForText("Stage actor turned screen lead.")

        // Nine credits, eight a page: the second page brings the last, the third adds nothing.
        compose.scrollTo("Fault Lines")
        compose.waitForText("Orchard Lane")
        // Page 3 comes back empty, and asking for it is how the list learns there is nothing more.
        compose.waitUntil(15_000) { "GET /tmdb/people/301?page=3" in backend.requests }
        compose.scrollTo("Orchard Lane")
        // Each page appears once and in order; the filter keys on "/people/301" and substringAfter
        // keeps only the page number.
        assertEquals(listOf("1", "2", "3"), backend.requests.filter { "/people/301" in it }.map { it.substringAfter("page=") })

        compose.onNodeWithText("Orchard Lane").performClick()
        compose.waitForText("Life on a quiet street changes when a stranger moves in.")
    }
}
