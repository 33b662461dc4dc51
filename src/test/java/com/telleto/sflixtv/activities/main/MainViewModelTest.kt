/*
 * Runs the self-update path end to end. The app, launched against the test backend, offers a
 * published release and sends the user to the unknown-sources settings until installs are allowed.
 * It then downloads the APK into a package installer session. The RecordingSession shadow is
 * registered in @Config and captures those bytes. Release choice and note formatting are checked
 * directly on MainViewModel.newerRelease, and the install receiver is checked by sending it
 * broadcasts.
 */
package com.telleto.sflixtv.activities.main

import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.telleto.sflix.core.updater.InstallReceiver
import com.telleto.sflixtv.HiltApplication
import com.telleto.sflixtv.activities.main.MainViewModel.FeedRelease
import com.telleto.sflixtv.activities.main.MainViewModel.UpdateAsset
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import java.io.ByteArrayOutputStream
import java.io.FilterOutputStream
import java.io.OutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller

/** The app offers a newer release, downloads it and installs it, and the installer's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV, shadows = [MainViewModelTest.RecordingSession::class])
class MainViewModelTest : StandinBackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<HiltApplication>()

    @Test
    fun newerReleaseIsOfferedThenInstalledOnceInstallsAreAllowed() {
        backend.publishRelease("v5.9.0", "## New\n- feat(home): Faster home screen (#41)", "SflixTV-v5.9.0.apk")
        // Choosing Later hides the offer for this launch only, so the second launch below offers
        // the same release again.
        var scenario = launchApp()
        compose.waitForText("Update available")
        compose.onNodeWithText("Later").performClick()
        compose.waitUntil { compose.onAllNodesWithText("Update available").fetchSemanticsNodes().isEmpty() }
        scenario.close()

        scenario = launchApp()
        compose.waitForText("5.9.0")
        compose.onNodeWithText("5.8.4").assertExists()
        compose.onNodeWithText("Release notes").performClick()
        // The notes are shown reformatted, with the list dash turned into a bullet and the
        // feat(home) prefix dropped, which is why a substring match is used.
        compose.waitForText("•  Faster home screen", substring = true)
        // Sent to the settings, the user first comes back without allowing installs from the app.
        compose.onNodeWithText("Update").performClick()
        assertTrue(startedActions().contains(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES))
        // Stepping the activity back to RESUMED plays the return from settings. Installs are still
        // not allowed, so the offer is shown again.
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.waitForText("Update available")
        compose.onNodeWithText("Update").performClick()
        assertTrue(startedActions().contains(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES))
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)

        // The download finishes asynchronously, so the test polls up to 15 seconds for the session
        // commit.
        compose.waitUntil(15_000) { RecordingSession.committed != null }
        val url = "${backend.baseUrl}media/releases/SflixTV-v5.9.0.apk"
        val apk = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body.bytes() }
        assertArrayEquals(apk, RecordingSession.committed)
    }

    @Test
    fun newestTvReleaseWithAnApkNewerThanTheAppIsOffered() {
        fun release(tag: String, vararg assets: String, body: String? = null) =
            FeedRelease(tag, body, assets.map { UpdateAsset(it, "https://localhost/$it") })
        val notes = "## New\n- feat(home): **Faster** home screen (#41)\n\n\n## Fixes\n* fix(player)!: `Resume` at the right position #90\n"
        // Only v5.9.1 and v5.10.0 carry a SflixTV APK. The mobile-tagged release is not offered,
        // and neither is v5.9.2, which has only a mobile APK and a TV zip.
        val feed = listOf(
            release("mobile-v6.0.0", "SflixMobile-v6.0.0.apk"),
            release("v5.9.1", "SflixTV-v5.9.1.apk"),
            release("v5.10.0", "SflixTV-v5.10.0.apk", body = notes),
            release("v5.9.2", "SflixMobile-v5.9.2.apk", "SflixTV-v5.9.2.zip"),
        )
        val offer = MainViewModel.newerRelease(feed, "5.8.4", pending = null)!!
        // Versions compare numerically: 5.10.0 beats 5.9.1 even though it sorts lower as text.
        assertEquals("5.10.0" to "SflixTV-v5.10.0.apk", offer.release.version to offer.asset.name)
        // Heading marks go, list markers become bullets, and commit prefixes, bold and code marks
        // and issue numbers are stripped. The run of blank lines collapses to one, and the
        // trailing newline is dropped.
        assertEquals("New\n•  Faster home screen\n\nFixes\n•  Resume at the right position", offer.release.notes)
        assertEquals("5.9.1", MainViewModel.newerRelease(feed - feed[2], "5.8.4", null)!!.release.version)
        assertNull(MainViewModel.newerRelease(feed, "5.10.0", null))
        // A pending install of 5.10.0 suppresses the offer of that same version.
        assertNull(MainViewModel.newerRelease(feed, "5.8.4", pending = "5.10.0"))
    }

    @Test
    fun installerAsksForConfirmationOrReportsTheInstall() {
        UserPreferences.pendingInstallVersion = "5.9.0"
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // A pending-user-action result carries the system's confirmation intent, and the receiver
        // starts it. It needs FLAG_ACTIVITY_NEW_TASK because a broadcast receiver has no activity
        // task to start it in.
        sendInstallResult(PackageInstaller.STATUS_PENDING_USER_ACTION) { putExtra(Intent.EXTRA_INTENT, confirm) }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(confirm.action, started.action)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("5.9.0", UserPreferences.pendingInstallVersion)

        // The pending version survives the confirmation step and is cleared only when the
        // installer reports success.
        sendInstallResult(PackageInstaller.STATUS_SUCCESS) {}
        assertNull(UserPreferences.pendingInstallVersion)
    }

    private fun sendInstallResult(status: Int, extras: Intent.() -> Unit) {
        val intent = Intent(app, InstallReceiver::class.java).setAction(InstallReceiver.ACTION_INSTALL_COMPLETE)
        // sendBroadcast only queues delivery on the main looper. Idling the looper runs the
        // receiver before the caller asserts.
        app.sendBroadcast(intent.putExtra(PackageInstaller.EXTRA_STATUS, status).apply(extras))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * nextStartedActivity removes each activity it returns, so every call sees only the activities
     * started since the previous call. The sequence ends at the first null.
     */
    private fun startedActions() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.action }.toList()

    /** Robolectric's installer session, which also keeps the bytes written to it once committed. */
    @Implements(PackageInstaller.Session::class)
    class RecordingSession : ShadowPackageInstaller.ShadowSession() {
        private val written = ByteArrayOutputStream()

        @Implementation
        override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream {
            val stream = super.openWrite(name, offsetBytes, lengthBytes)
            // FilterOutputStream routes array writes through write(Int) one byte at a time, so
            // overriding just that method records every byte into written.
            return object : FilterOutputStream(stream) {
                override fun write(b: Int) = written.write(b)
            }
        }

        @Implementation
        override fun commit(statusReceiver: IntentSender) {
            super.commit(statusReceiver)
            committed = written.toByteArray()
        }

        companion object {
            @Volatile
            var committed: ByteArray? = null
        }
    }
}
