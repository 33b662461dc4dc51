package com.telleto.sflixtv.utils.player

import android.content.Context

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache

import java.io.File

/**
 * Manages a [SimpleCache] instance for ExoPlayer video caching.
 *
 * This is a singleton so that only one cache instance exists across the app.
 */
object VideoCacheManager {
    @Volatile
    private var videoCache: SimpleCache? = null

    /**
     * Returns a [SimpleCache] instance, creating it if necessary.
     * Uses double-checked locking to ensure thread-safe initialization.
     */
    fun getOrCreateCache(context: Context): SimpleCache {
        // The fast path reads the volatile field without locking. The second check inside the lock
        // stops two threads from each building a SimpleCache over the same directory, which
        // SimpleCache rejects.
        return videoCache ?: synchronized(this) {
            videoCache ?: run {
                val cache = SimpleCache(
                    File(context.cacheDir, "exoplayer_cache"),
                    LeastRecentlyUsedCacheEvictor(300L * 1024 * 1024), // 300 MB
                    StandaloneDatabaseProvider(context)
                )
                // Assigned only after construction, so the unlocked read never sees a half-built
                // cache.
                videoCache = cache
                cache
            }
        }
    }
}
