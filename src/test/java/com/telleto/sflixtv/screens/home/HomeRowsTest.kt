/*
 * Starts its own backend once for the class, with home data that holds only rows the app drops:
 * four rows named like its library rows, and one with no ids. With nothing left to show, the home
 * screen shows an empty message and a button that leads to the provider list. Unlike the other
 * screen tests it does not extend StandinBackendTest, so the companion starts and shuts down the
 * backend itself.
 */
package com.telleto.sflixtv.screens.home

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonParser
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.startStandinBackendWith
import com.telleto.sflixtv.testing.waitForText
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.StandinBackend

/** Home rows the app leaves out: its own library rows, as a backend may send them, and empty rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class HomeRowsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun nothingLeftToShowOffersAProviderChange() {
        signedIn(backend)
        // use closes what launchApp returns when the block ends, even if a wait inside it fails.
        launchApp().use {
            compose.waitForText("Nothing to show from this provider yet")
            compose.onNodeWithText("Change provider").performClick()
            compose.waitForText("TMDb")
        }
    }

    companion object {
        /**
         * lateinit because the class-level setup assigns it before any test runs; every test in
         * the class shares this one backend.
         */
        private lateinit var backend: StandinBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The home data is replaced with the Continue Watching and Favorite rows the app shows
            // from its own library, plus a New row with an empty id list, so that none of them
            // should appear.
            backend = startStandinBackendWith { data ->
                data.add("home", JsonParser.parseString(
                    """[{"name": "Continue Watching Movies", "ids": ["101"]}, {"name": "Continue Watching TV Shows", "ids": ["201"]},
                       {"name": "Favorite movies", "ids": ["102"]}, {"name": "Favorite TV shows", "ids": ["202"]}, {"name": "New", "ids": []}]""",
                ))
            }
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.shutdown()
    }
}
