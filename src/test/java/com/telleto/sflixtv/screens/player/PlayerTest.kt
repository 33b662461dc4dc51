package com.telleto.sflixtv.screens.player

import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.telleto.sflixtv.activities.main.MainActivity
import com.telleto.sflixtv.di.AppModule
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.call
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.play
import com.telleto.sflixtv.testing.playUntil
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A movie or an episode played from its details screen on the stand-in's streams (HLS of raw
 * PCM audio, which ExoPlayer plays on Robolectric without a codec). The player runs on the looper
 * clock, which the tests move on with [play].
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class PlayerTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read through the app's own provider, so the test reads what the app stores.
     */
    private val database get() = AppModule.provideAppDatabase(ApplicationProvider.getApplicationContext())

    @Test
    fun moviePlaysOnTheNextServerWhenSourcesFailAndIsWatchedAtTheEnd() {
        signedIn(backend)
        launchApp("sflixtv://movie/108")
        compose.waitForText("Glass Avenue")
        compose.onNodeWithText("Watch now").performClick()
        // The controls hide 5 s into playing, so from here only [play] moves the screen on.
        compose.mainClock.autoAdvance = false

        // Both of the first server's sources answer 503: the next source, then the next server.
        compose.playUntil { compose.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty() }
        // distinct() keeps the first request for each playlist, so the list shows the order they
        // were tried in.
        val tried = backend.requests.filter { "/108/" in it && "index.m3u8" in it }.map { it.substringAfter("/media/") }.distinct()
        assertEquals(listOf("unavailable/108/1080p/index.m3u8", "unavailable/108/720p/index.m3u8", "vod/108/720p/index.m3u8"), tried)
        // The player shows the movie's title and year.
        assertTrue(compose.texts().containsAll(listOf("Glass Avenue", "2019")))

        // Subtitles start off; the ones offered are the server's and the title's, and picking one
        // loads it and keeps playing.
        assertFalse(backend.requests.any { "/media/subs/108/" in it })
        compose.onNodeWithContentDescription("Subtitles").performClick()
        compose.playUntil { "Spanish" in compose.texts() }
        compose.onNodeWithText("English").performClick()

        // At the end the controls show the whole 20 s played; nothing failed on the way.
        compose.playUntil { showControls(); "Playback Error" in compose.texts() || compose.texts().count { it == "0:20" } == 2 }
        assertFalse("Playback Error" in compose.texts())
        assertTrue(backend.requests.any { it.endsWith("/media/subs/108/en.vtt") })

        // Leaving at the end marks the movie watched and clears its progress, here and on the server.
        compose.onNodeWithContentDescription("Go Back").performClick()
        // Time must advance on its own again for waitForText and the saves on leaving.
        compose.mainClock.autoAdvance = true
        compose.waitForText("Watch now")
        // Gives the writes on leaving time to run before the database is read.
        compose.play(1_000)
        val movie = runBlocking { database.movieDao().getById("108") }!!
        assertTrue(movie.isWatched)
        assertNull(movie.watchHistory)
        // The sync service's record of 108 must also say it was watched.
        compose.waitUntil(15_000) { call(backend, UserPreferences.currentUser!!.sessionId!!, "GET", "sync/watch-progress/108").contains("\"is_watched\":true") }
    }

    @Test
    fun resumesFromTheSyncedProgressAndPlaysTheNextEpisodeOfTheSameSeason() {
        val user = signedIn(backend)
        // Requests made before this test started, left out of the check at the end.
        val from = backend.requests.size
        // Another device left the episode at 8 s of 20.
        call(backend, user.sessionId!!, "POST", "sync/watch-progress", """{"item_id":"201_s2_e2","item_type":"episode","last_playback_position_millis":8000,"duration_millis":20000,"last_engagement_time_utc_millis":${System.currentTimeMillis()}}""")
        // Autoplay is off, so the next episode starts only from the button.
        UserPreferences.autoplayNext = false
        openEpisode(season = 2, episode = 2)

        // Resumed at 8 s: loading starts at the fifth two-second segment.
        compose.playUntil { backend.requests.any { it.startsWith("GET /media/vod/201_s2_e2/") && it.endsWith(".m4s") } }
        val first = backend.requests.first { it.startsWith("GET /media/vod/201_s2_e2/") && it.endsWith(".m4s") }
        // 8000 ms of two-second segments is 8000 / 2000 = 4. Segments count from 0, so the first
        // fetched is seg4.
        assertTrue(first, first.endsWith("/seg4.m4s"))
        assertTrue(compose.texts().containsAll(listOf("Harbor Lights", "S2 E2 · Episode 2")))

        compose.onNodeWithContentDescription("Next episode").performClick()
        compose.playUntil { backend.requests.any { "/video/201_s2_e3?" in it } }
        // The next episode stays in season 2. Season 1's third episode is never loaded.
        assertFalse(backend.requests.drop(from).any { "/video/201_s1_e3?" in it })
    }

    @Test
    fun anEpisodeWatchedToTheEndResetsTheLaterOnesAndTheNextPlays() {
        signedIn(backend)
        // Autoplay is on, so the end of episode 2 starts episode 3 without a tap.
        UserPreferences.autoplayNext = true
        val app = openEpisode(season = 1, episode = 2) {
            // Episode 4 was watched before.
            runBlocking { database.episodeDao().run { save(getById("201_s1_e4")!!.apply { isWatched = true }) } }
        }

        compose.playUntil { backend.requests.any { "/video/201_s1_e3?" in it } }
        // Gives the end-of-episode writes time to run before the database is read.
        compose.play(1_000)
        val episodes = runBlocking { database.episodeDao().getByIds(listOf("201_s1_e2", "201_s1_e4")) }.associateBy { it.id }
        assertTrue(episodes.getValue("201_s1_e2").isWatched)
        // Finishing episode 2 clears the watched mark of the later episode 4.
        assertFalse(episodes.getValue("201_s1_e4").isWatched)
        assertTrue(compose.texts().contains("S1 E3 · Episode 3"))
        // The next episode's player keeps its title when the screen is built again.
        app.recreate()
        compose.play(1_000)
        assertTrue(compose.texts().containsAll(listOf("Harbor Lights", "S1 E3 · Episode 3")))
    }

    /** A tap on the picture brings the controls back when they are hidden. */
    private fun showControls() {
        // The controls are already shown, and a tap would hide them.
        if (compose.onAllNodesWithContentDescription("Go Back").fetchSemanticsNodes().isNotEmpty()) return
        compose.onRoot().performTouchInput { click(center) }
        // Half a second for the controls to appear.
        compose.play(500)
    }

    /** From the show's details: the season, then the episode. */
    private fun openEpisode(season: Int, episode: Int, before: () -> Unit = {}): ActivityScenario<MainActivity> {
        val app = launchApp("sflixtv://tvshow/201")
        compose.waitForText("Trailer")
        // Row 2 of the show's details holds the seasons.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(2)
        compose.waitForText("Season $season")
        compose.onNodeWithText("Season $season").performClick()
        compose.waitForText("Episode $episode")
        before()
        // More than one node may carry the episode's name, so the first one is clicked.
        compose.onAllNodesWithText("Episode $episode").onFirst().performClick()
        return app
    }
}
