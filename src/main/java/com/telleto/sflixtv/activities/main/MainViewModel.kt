package com.telleto.sflixtv.activities.main

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.telleto.sflix.core.updater.InstallPermission
import com.telleto.sflix.core.updater.InstallReceiver
import com.telleto.sflix.core.updater.ReleaseNotes
import com.telleto.sflix.core.updater.UpdatePlatform
import com.telleto.sflixtv.BuildConfig
import com.telleto.sflixtv.ui.UpdateRelease
import com.telleto.sflixtv.utils.UserPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * The app's self-update. It reads the release feed at the manager address, offers the newest TV
 * release newer than the installed version in the update dialog, downloads its APK with its
 * progress and hands it to the system installer. When the app may not install packages yet, the
 * user is sent to the settings first, and [handleResume] carries on when the app comes back.
 */
@HiltViewModel
class MainViewModel @Inject constructor() : ViewModel() {

    /** A release of the feed, with the fields of a GitHub release. */
    data class FeedRelease(
        @SerializedName("tag_name") val tagName: String,
        val body: String?,
        val assets: List<UpdateAsset>,
    )

    /**
     * The name also becomes the file name in the cache directory.
     */
    data class UpdateAsset(
        val name: String,
        @SerializedName("browser_download_url") val url: String,
    )

    sealed interface UpdateState {
        data object Idle : UpdateState

        /** [release] is offered in the update dialog; [asset] is its APK. */
        data class Available(val release: UpdateRelease, val asset: UpdateAsset) : UpdateState

        /** The user is in the settings, asked to let the app install [offer]. */
        data class AwaitingPermission(val offer: Available) : UpdateState

        /** [progress] goes from 0 to 1. */
        data class Downloading(val offer: Available, val progress: Float) : UpdateState

        data object Installing : UpdateState
    }

    private val _updateState = MutableStateFlow<UpdateState>(UpdateState.Idle)
    val updateState: StateFlow<UpdateState> = _updateState.asStateFlow()

    private val client = OkHttpClient()

    /** A failed check is only logged: the app runs on without an offer. */
    fun checkUpdates() {
        // The work runs on IO because execute() blocks. An HTTP error throws from check and ends
        // in the catch below.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = Request.Builder().url("${managerUrl}api/releases").build()
                val releases = client.newCall(request).execute().use { response ->
                    check(response.isSuccessful) { "Release feed answered HTTP ${response.code}" }
                    Gson().fromJson(response.body.string(), Array<FeedRelease>::class.java).toList()
                }
                // When an install of this version is already pending, the same release is not
                // offered again.
                newerRelease(releases, BuildConfig.VERSION_NAME, UserPreferences.pendingInstallVersion)
                    ?.let { _updateState.value = it }
            } catch (e: Exception) {
                Timber.w(e, "Update check failed")
            }
        }
    }

    /** Update in the dialog; [context] is the activity, which opens the settings when needed. */
    fun installUpdate(context: Context) {
        // The call only starts from an offer, so a second tap while downloading or installing does
        // nothing.
        val offer = _updateState.value as? UpdateState.Available ?: return
        if (InstallPermission.INSTANCE.isGranted(context)) {
            // The application context is used so the download keeps no reference to the activity.
            downloadAndInstall(context.applicationContext, offer)
        } else {
            _updateState.value = UpdateState.AwaitingPermission(offer)
            // If the settings could not be opened, the offer comes back instead of waiting for a
            // resume that changes nothing.
            if (!InstallPermission.INSTANCE.openSettings(context)) _updateState.value = offer
        }
    }

    /** Back from the settings: installs when the user allowed it, else offers the update again. */
    fun handleResume(context: Context) {
        // This continues only after installUpdate has sent the user to the settings.
        val waiting = _updateState.value as? UpdateState.AwaitingPermission ?: return
        if (InstallPermission.INSTANCE.isGranted(context)) {
            downloadAndInstall(context.applicationContext, waiting.offer)
        } else {
            _updateState.value = waiting.offer
        }
    }

    /** Later: the offer is dismissed until the next check. */
    fun resetInstallState() {
        _updateState.value = UpdateState.Idle
    }

    /** A failed download or install is logged and the offer comes back, to retry or put off. */
    private fun downloadAndInstall(context: Context, offer: UpdateState.Available) {
        // The state is set before the coroutine starts, so a tap or resume in between cannot start
        // a second download.
        _updateState.value = UpdateState.Downloading(offer, 0f)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val apk = download(context, offer)
                _updateState.value = UpdateState.Installing
                install(context, apk, offer.release.version)
                // Commit only hands the session to the system; the result arrives later at
                // InstallReceiver.
                _updateState.value = UpdateState.Idle
            } catch (e: Exception) {
                Timber.w(e, "Update to ${offer.release.version} failed")
                // A failure brings back the same offer, so the dialog lets the user retry.
                _updateState.value = offer
            }
        }
    }

    /** Into the cache directory, reporting its progress as it goes. */
    private fun download(context: Context, offer: UpdateState.Available): File {
        // A download with the same name overwrites the earlier file.
        val apk = File(context.cacheDir, offer.asset.name)
        client.newCall(Request.Builder().url(offer.asset.url).build()).execute().use { response ->
            check(response.isSuccessful) { "Download answered HTTP ${response.code}" }
            // The length is -1 when the server sends none; progress then stays at 0 until the end.
            val total = response.body.contentLength()
            response.body.byteStream().use { input ->
                apk.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // For example, 4 MiB done of 16 MiB gives 0.25. A new state is posted
                        // after every 8 KiB chunk.
                        if (total > 0) _updateState.value = UpdateState.Downloading(offer, done.toFloat() / total)
                    }
                }
            }
        }
        return apk
    }

    /** The system installer reports the result to InstallReceiver, which clears the pending version. */
    private fun install(context: Context, apk: File, version: String) {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        // The size is declared so the installer can check for free space before the bytes arrive.
        params.setSize(apk.length())
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            session.openWrite(apk.name, 0, apk.length()).use { output ->
                apk.inputStream().use { it.copyTo(output) }
                // The bytes are forced to disk before commit reads the session.
                session.fsync(output)
            }
            // The version is stored before commit, so newerRelease skips it while its install is
            // pending.
            UserPreferences.pendingInstallVersion = version
            val result = Intent(context, InstallReceiver::class.java).setAction(InstallReceiver.ACTION_INSTALL_COMPLETE)
            // FLAG_MUTABLE lets the installer add its status extras to the intent. The session id
            // as request code keeps each session's PendingIntent apart.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            session.commit(PendingIntent.getBroadcast(context, sessionId, result, flags).intentSender)
        }
    }

    /**
     * When the property is unset, the build's MANAGER_URL is used.
     */
    companion object {
        /** A run sets the system property `update.manager.url` to point the app at its own manager. */
        private val managerUrl: String get() = System.getProperty("update.manager.url") ?: BuildConfig.MANAGER_URL

        /**
         * The newest TV release of [releases] that has an APK, as the dialog offers it; null when
         * it is not newer than [current], or when its install is [pending] already.
         */
        internal fun newerRelease(releases: List<FeedRelease>, current: String, pending: String?): UpdateState.Available? {
            val platform = UpdatePlatform.Tv
            // A release counts only when its tag has the TV prefix and one asset has the TV prefix
            // and ends in ".apk". The first such asset is taken.
            return releases.mapNotNull { release ->
                val asset = release.assets.firstOrNull { it.name.startsWith(platform.assetPrefix) && it.name.endsWith(".apk") }
                // Only the newest release is tested against current and pending; if it is pending,
                // no older release is offered instead.
                if (!release.tagName.startsWith(platform.tagPrefix) || asset == null) return@mapNotNull null
                val version = release.tagName.removePrefix(platform.tagPrefix)
                UpdateState.Available(UpdateRelease(version, ReleaseNotes.INSTANCE.text(release.body)), asset)
            }
                .maxWithOrNull { a, b -> compareVersions(a.release.version, b.release.version) }
                ?.takeIf { compareVersions(it.release.version, current) > 0 && it.release.version != pending }
        }

        /** Number by number, so "5.10.0" is newer than "5.9.1". */
        private fun compareVersions(a: String, b: String): Int {
            // Parts that are not numbers count as 0, so "5.1-beta" compares as 5.0.
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            // Missing parts count as 0, so "5.1" and "5.1.0" are equal.
            for (i in 0 until maxOf(x.size, y.size)) {
                val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
