/*
 * Prepares app-wide services at startup: it sets up user preferences, refreshes backend server
 * settings in the background, and schedules periodic sync when a user is signed in. It also
 * supplies the singleton Coil image loader and the WorkManager configuration. WorkManager's worker
 * factory is the Hilt-injected HiltWorkerFactory, so workers can receive their dependencies.
 */
package com.telleto.sflixtv

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.memory.MemoryCache
import coil3.request.crossfade
import com.telleto.sflixtv.api.BackendServers
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.worker.SyncWorker
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltAndroidApp
class HiltApplication : Hilt_HiltApplication(), Configuration.Provider, SingletonImageLoader.Factory {
    @Inject
    lateinit var workerFactory: HiltWorkerFactory
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and the IO dispatcher
     * suits the network fetch.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        Timber.d("Initializing Sflix Tv App")

        // Must come before the launch and the currentUser check below, since both read or write
        // preferences.
        UserPreferences.setup(applicationContext)
        applicationScope.launch {
            // Any exception from the fetch is caught, so a failure only logs a warning and the
            // existing preferences are left unchanged.
            runCatching {
                BackendServers.fetchRemote()
            }.onSuccess {
                UserPreferences.applyRemoteBackendServers(it)
                Timber.d("Backend server configuration refreshed")
            }.onFailure {
                Timber.w(it, "Using cached backend server configuration")
            }
        }

        // Schedule periodic sync if user is logged in
        if (UserPreferences.currentUser != null) {
            Timber.d("User logged in, scheduling periodic sync")
            SyncWorker.schedule(applicationContext)
        }
    }

    /**
     * The memory cache is capped at a quarter of the memory Coil treats as available to the app,
     * and the disk cache at 2 percent of disk space, under cacheDir/image_cache.
     */
    override fun newImageLoader(context: PlatformContext): ImageLoader {
        return ImageLoader.Builder(context)
            .memoryCache {
                MemoryCache.Builder()
                    .maxSizePercent(context, 0.25)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(context.cacheDir.resolve("image_cache"))
                    .maxSizePercent(0.02)
                    .build()
            }
            .crossfade(true)
            .build()
    }

    /**
     * Built on each access from the lateinit workerFactory, which must already be injected when
     * WorkManager reads this.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
