/*
 * Opens a movie's details by deep link, taps its trailer and inspects the dialog that appears. The
 * WebView inside it must have been given a page on the YouTube origin that embeds the trailer's
 * video id, with JavaScript on, and Back must close the dialog and return to the details. A
 * process-wide ProxySelector installed before each test records every host the app connects to, so
 * no YouTube host may appear, and the original selector is put back afterwards.
 */
package com.telleto.sflixtv.screens.youtube

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.espresso.Espresso
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.waitForText
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A title's trailer plays in the YouTube dialog. YouTube can't be reached: under Robolectric
 * the WebView only records what it is given, and no connection to another host is made.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class YouTubePlayerTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val hosts = CopyOnWriteArrayList<String>()
    /**
     * Kept so restoreProxySelector can reinstall it; otherwise the recorder would stay active for
     * later tests in the JVM.
     */
    private val systemProxySelector = ProxySelector.getDefault()

    /** Records the host of every connection the app's HTTP clients open. */
    @Before
    fun recordHosts() = ProxySelector.setDefault(object : ProxySelector() {
        // Always connects directly; the host is recorded as a side effect of being asked for a
        // route.
        override fun select(uri: URI): List<Proxy> = listOf(Proxy.NO_PROXY).also { hosts += uri.host }
        override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
    })

    @After
    fun restoreProxySelector() = ProxySelector.setDefault(systemProxySelector)

    @Test
    fun trailerOpensTheYouTubeDialogWithItsVideoIdAndBackClosesIt() {
        signedIn(backend)
        launchApp("sflixtv://movie/101")
        compose.waitForText("The Last Lighthouse")
        // Scrolls the details list to index 1 so the Trailer row is composed.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(1)
        compose.waitForText("Trailer")
        compose.onNode(hasText("Trailer") and hasClickAction()).performClick()

        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        // The dialog is a separate window, so its view tree is searched from the decor view rather
        // than through the compose tree.
        val webView = ShadowDialog.getLatestDialog().window!!.decorView.findWebView()!!
        // Robolectric's shadow keeps the last loadDataWithBaseURL call, giving the HTML and base
        // URL without a real load.
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("https://www.youtube.com", page.baseUrl)
        assertTrue(page.data.contains("videoId: 'aqz-KE-bpKQ'"))
        assertTrue(webView.settings.javaScriptEnabled)

        Espresso.pressBack()
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        compose.waitForText("Watch now")
        assertFalse(hosts.toString(), hosts.any { it.contains("youtube") })
    }

    /**
     * A depth-first search that returns the first WebView found, or null.
     */
    private fun View.findWebView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }
}
