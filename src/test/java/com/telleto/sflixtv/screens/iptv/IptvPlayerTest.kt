/*
 * Tests the IPTV player in three ways: through the app, where a live channel plays and Back
 * returns; by joining IptvExoPlayerListener to a bare ExoPlayer with its own state holders; and by
 * showing IptvPlayerScreen directly for streams the backend answers with 503. Under Robolectric
 * the main looper is paused, so the direct player test idles it in 100 ms steps until the state
 * settles or 30 s pass.
 */
package com.telleto.sflixtv.screens.iptv

import android.content.Context
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.key
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.test.core.app.ApplicationProvider
import com.telleto.sflixtv.app.IptvPlayerKey
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.theme.SflixTvTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The IPTV player on the stand-in's live stream, and its live recovery on a failing one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class IptvPlayerTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun liveChannelPlaysAndBackReturns() {
        signedIn(backend, providerId = "demo-iptv")
        val app = launchApp()
        compose.waitForText("City News")
        compose.onNodeWithText("City News").performClick()
        compose.waitForText("LIVE")
        // A media segment being fetched shows the player got past the playlist and is really
        // playing.
        compose.waitUntil(15_000) { backend.requests.any { Regex(".*/media/live/1002/seg\\d+\\.m4s").matches(it) } }

        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Morning Desk")
        assertFalse("LIVE" in compose.texts())
    }

    /** The listener as the player screen joins it: READY gives Playing; only VOD lists its audio tracks. */
    @Test
    fun listenerPlaysLiveAndListsVodAudioTracks() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Builds a fresh player and listener for each stream and returns the final state with the
        // audio tracks that were listed.
        fun play(path: String, vod: Boolean): Pair<PlayerState, List<IptvAudioTrack>> {
            val trackSelector = DefaultTrackSelector(context)
            val player = ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
            val state = mutableStateOf<PlayerState>(PlayerState.Loading)
            val tracks = mutableStateOf<List<IptvAudioTrack>>(emptyList())
            val selected = mutableStateOf<IptvAudioTrack?>(null)
            // The key carries the stream URL and whether it is VOD, which decides whether audio
            // tracks are listed.
            val key = IptvPlayerKey(backend.baseUrl + path, if (vod) "movie" else "live", "Stream", null, vod)
            // The listener gets the same kind of state holders the player screen keeps; the test
            // reads state, tracks and selected after the loop.
            player.addListener(
                IptvExoPlayerListener(
                    player, state, mutableLongStateOf(0), mutableStateOf(false), key, trackSelector, tracks,
                    selected, ArrayDeque(), mutableStateOf(null), mutableLongStateOf(0), mutableIntStateOf(0),
                )
            )
            player.setMediaItem(MediaItem.fromUri(key.streamUrl))
            player.prepare()
            player.play()
            val end = System.currentTimeMillis() + 30_000
            // Stops on Playing, on Error, or after 30 s; a state still Loading at timeout then
            // fails the asserts.
            while (state.value != PlayerState.Playing && state.value !is PlayerState.Error && System.currentTimeMillis() < end) {
                // Idling the paused main looper delivers the player's callbacks to the listener,
                // and the short sleep gives its loading threads time to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
            // Released before the asserts, so a failing assert does not leave the player running.
            player.release()
            // The selected track must be the first one listed, or null when none are listed, as
            // for live.
            assertEquals(tracks.value.firstOrNull(), selected.value)
            return state.value to tracks.value
        }
        val (liveState, liveTracks) = play("media/live/1001/index.m3u8", vod = false)
        assertEquals(PlayerState.Playing, liveState)
        assertEquals(emptyList<IptvAudioTrack>(), liveTracks)
        val (vodState, vodTracks) = play("media/vod/x5001.mp4", vod = true)
        assertEquals(PlayerState.Playing, vodState)
        assertEquals(1, vodTracks.size)
    }

    @Test
    fun failingLiveStreamIsRetriedThenShowsItsError() {
        val app = launchApp()
        // Returns how many times the backend was asked for this stream's playlist by the time its
        // error shows.
        fun play(path: String, vod: Boolean): Int {
            val url = backend.baseUrl + path
            // A new screen for each stream, as the app's back stack gives each key its own entry.
            app.onActivity { it.setContent { SflixTvTheme { key(url) { IptvPlayerScreen(IptvPlayerKey(url, "live", "Failing", null, vod), onBack = {}) } } } }
            // Waits for the previous stream's error text to clear, so the next wait sees this
            // stream's error and not the old one.
            compose.waitUntil { compose.texts().none { it.startsWith("Server Error (503)") } }
            // ExoPlayer retries each load itself first (about 3 s), then the listener's recovery.
            compose.waitForText("Server Error (503)", substring = true, timeoutMillis = 60_000)
            return backend.requests.count { it.endsWith("/$path") }
        }
        // A VOD stream's error stands at once; a live one is tried again three times (503 is retryable).
        val vodLoads = play("media/unavailable/vod/index.m3u8", vod = true)
        val liveLoads = play("media/unavailable/live/index.m3u8", vod = false)
        // The live stream is loaded once and then three more times by the listener, so four times
        // the loads of the VOD stream, whose error stands after ExoPlayer's own retries.
        assertEquals("vod=$vodLoads live=$liveLoads", 4 * vodLoads, liveLoads)

        // Retry on the error screen loads the live stream again, seen as a request count above the
        // earlier total.
        compose.onNodeWithText("Retry").performClick()
        compose.waitUntil(15_000) { backend.requests.count { it.endsWith("/media/unavailable/live/index.m3u8") } > liveLoads }
    }
}
