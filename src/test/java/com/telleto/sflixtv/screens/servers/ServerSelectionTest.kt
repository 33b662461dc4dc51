/*
 * Covers how the backend server is chosen and remembered. The first test picks the alternate
 * server at first run and checks that the auth screen shows that server's URL and the preference
 * holds it. It switches back, and once signed in switches again from Profile, expecting Profile to
 * name the new server. The second test seeds a stale cached server list, restarts the application
 * so it fetches the config service's list, then points the config URL at an HTML page and at a
 * missing path, checking that the cache and the live list stay as they were.
 */
package com.telleto.sflixtv.screens.servers

import android.content.Context
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.telleto.sflixtv.HiltApplication
import com.telleto.sflixtv.api.BackendServers
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.openProfile
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitFor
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
import standin.backend.StandinBackend

/** Choosing the backend server, and the server list the app refreshes at start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class ServerSelectionTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Used to run Application.onCreate again, which is how these tests make a fresh start.
     */
    private val app = ApplicationProvider.getApplicationContext<HiltApplication>()

    @Test
    fun chosenServerIsKeptAndNamedAtFirstRunAndFromProfile() {
        launchApp().use {
            compose.waitForText("Stand-in (127.0.0.1)")
            compose.onNodeWithText("Stand-in (127.0.0.1)").performClick()
            // The auth screen shows the chosen server's base URL plus auth/tv, so this text proves
            // the switch took effect.
            compose.waitForText(backend.altBaseUrl + "auth/tv")
            assertEquals(backend.altBaseUrl, UserPreferences.backendServer.baseUrl)

            // Auth's switch goes back to the choice, which starts the setup again.
            compose.onNodeWithText("Switch server (Stand-in (127.0.0.1))").performClick()
            compose.onNodeWithText("Stand-in").performClick()
            compose.waitForText(backend.baseUrl + "auth/tv")
        }

        // signedIn sets the backend server to the first in the list, so this second launch starts
        // on standin-1 again.
        val user = signedIn(backend)
        launchApp().use {
            compose.waitForText("Trending Movies")
            compose.openProfile(user)
            compose.onNodeWithText("Switch Server").performClick()
            compose.onNodeWithText("Stand-in (127.0.0.1)").performClick()
            // From Profile the choice goes back to Profile, which names the new server.
            compose.waitForText("Switch Server")
            assertTrue("Stand-in (127.0.0.1)" in compose.texts())
            assertEquals("standin-2", UserPreferences.backendServer.id)
        }
    }

    @Test
    fun startReplacesTheCachedListOnlyWithAValidOne() {
        val prefs = app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
        prefs.edit().putString(
            "backend_servers_config",
            """{"version":1,"servers":[{"id":"old","name":"Old server","baseUrl":"https://old.test/"}]}""",
        ).commit()
        // Running onCreate again loads the cached list first, then asks the config service, whose
        // answer must replace the Old server entry.
        app.onCreate() // the next start: the cached list, then the config service's
        launchApp().use {
            compose.waitForText("Stand-in (127.0.0.1)")
            assertFalse("Old server" in compose.texts())
        }
        val cached = prefs.getString("backend_servers_config", null)!!
        assertTrue(backend.altBaseUrl in cached)

        // An HTML page and an HTTP error from the config service leave the cached list.
        try {
            for (url in listOf("${backend.baseUrl}auth/tv", "${backend.baseUrl}api/none")) {
                System.setProperty(StandinBackend.CONFIG_URL_PROPERTY, url)
                val mark = backend.requests.size
                app.onCreate()
                // Waits until the restart has actually requested the broken URL, counting only
                // requests made after mark.
                waitFor { backend.requests.drop(mark).any { it.startsWith("GET /${url.substringAfter(backend.baseUrl)}") } }
                // Gives the response time to be handled before checking that nothing was written.
                Thread.sleep(300)
                assertEquals(cached, prefs.getString("backend_servers_config", null))
                assertEquals(listOf("standin-1", "standin-2"), BackendServers.all.map { it.id })
            }
        } finally {
            // Restores the config URL so later tests in the same JVM fetch the working list.
            System.setProperty(StandinBackend.CONFIG_URL_PROPERTY, backend.configUrl)
        }
    }
}
