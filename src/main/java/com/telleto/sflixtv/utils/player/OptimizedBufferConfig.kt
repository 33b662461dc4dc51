/*
 * Builds ExoPlayer LoadControl instances whose buffer durations, byte targets and back buffers
 * follow a named strategy or device conditions. getOptimalLoadControl is the entry point: a
 * bufferStrategy preference other than "standard" goes straight to createConfiguredLoadControl.
 * With "standard", autoplay takes the autoplay profile, devices under 2048 MiB of RAM take the
 * low-memory profile, and the rest go through createStandardLoadControl. Every builder uses 64 KiB
 * or 32 KiB allocator segments, lets time thresholds override the byte target, and keeps a back
 * buffer from key frames.
 */
package com.telleto.sflixtv.utils.player

import android.app.ActivityManager
import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.telleto.sflixtv.utils.UserPreferences

@OptIn(UnstableApi::class)
object OptimizedBufferConfig {
    
    /**
     * Default profile in milliseconds, in DefaultLoadControl order: min, max, buffer for playback,
     * buffer after rebuffer.
     */
    private const val MIN_BUFFER_MS = 15000
    private const val MAX_BUFFER_MS = 50000
    private const val PLAYBACK_BUFFER_MS = 2500
    private const val REBUFFER_MS = 5000
    
    /**
     * Largest profile; paired with a doubled byte target and a 60 s back buffer.
     */
    private const val AGGRESSIVE_MIN_BUFFER_MS = 90000
    private const val AGGRESSIVE_MAX_BUFFER_MS = 240000
    private const val AGGRESSIVE_PLAYBACK_BUFFER_MS = 10000
    private const val AGGRESSIVE_REBUFFER_MS = 20000
    
    private const val STABLE_MIN_BUFFER_MS = 45000
    private const val STABLE_MAX_BUFFER_MS = 120000
    private const val STABLE_PLAYBACK_BUFFER_MS = 5000
    private const val STABLE_REBUFFER_MS = 10000
    
    /**
     * Also reused by "fast_start", which raises only the maximum to 40000 ms.
     */
    private const val LOW_MEMORY_MIN_BUFFER_MS = 10000
    private const val LOW_MEMORY_MAX_BUFFER_MS = 30000
    private const val LOW_MEMORY_PLAYBACK_BUFFER_MS = 1500
    private const val LOW_MEMORY_REBUFFER_MS = 3000
    
    /**
     * 16 MiB is 16,777,216 bytes; aggressive doubles it and the low-memory profile halves it.
     */
    private const val TARGET_BUFFER_BYTES = 16 * 1024 * 1024
    /**
     * 64 KiB allocation segments, halved to 32 KiB in the low-memory profile.
     */
    private const val BUFFER_SEGMENT_SIZE = 64 * 1024

    fun createConfiguredLoadControl(strategy: String): LoadControl {
        // Destructures four durations from an array; any unmatched string, "standard" included,
        // picks the default profile.
        val (minBuffer, maxBuffer, playbackBuffer, rebuffer) = when (strategy) {
            "stable" -> arrayOf(STABLE_MIN_BUFFER_MS, STABLE_MAX_BUFFER_MS, STABLE_PLAYBACK_BUFFER_MS, STABLE_REBUFFER_MS)
            "fast_start" -> arrayOf(LOW_MEMORY_MIN_BUFFER_MS, 40000, LOW_MEMORY_PLAYBACK_BUFFER_MS, LOW_MEMORY_REBUFFER_MS)
            "aggressive" -> arrayOf(AGGRESSIVE_MIN_BUFFER_MS, AGGRESSIVE_MAX_BUFFER_MS, AGGRESSIVE_PLAYBACK_BUFFER_MS, AGGRESSIVE_REBUFFER_MS)
            else -> arrayOf(MIN_BUFFER_MS, MAX_BUFFER_MS, PLAYBACK_BUFFER_MS, REBUFFER_MS)
        }

        return DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(minBuffer, maxBuffer, playbackBuffer, rebuffer)
            .setTargetBufferBytes(if (strategy == "aggressive") TARGET_BUFFER_BYTES * 2 else TARGET_BUFFER_BYTES)
            .setPrioritizeTimeOverSizeThresholds(true)
            .setBackBuffer(if (strategy == "aggressive") 60000 else 30000, true)
            .build()
    }

    /**
     * Reads the preference on each call; from getOptimalLoadControl it is only reached with
     * "standard", which yields the default profile.
     */
    fun createStandardLoadControl(): LoadControl {
        return createConfiguredLoadControl(UserPreferences.bufferStrategy)
    }
    
    /**
     * Fixed profile that ignores the strategy preference.
     */
    fun createLowMemoryLoadControl(): LoadControl {
        return DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, BUFFER_SEGMENT_SIZE / 2))
            .setBufferDurationsMs(
                LOW_MEMORY_MIN_BUFFER_MS,
                LOW_MEMORY_MAX_BUFFER_MS,
                LOW_MEMORY_PLAYBACK_BUFFER_MS,
                LOW_MEMORY_REBUFFER_MS
            )
            .setTargetBufferBytes(TARGET_BUFFER_BYTES / 2)
            .setPrioritizeTimeOverSizeThresholds(true)
            .setBackBuffer(15000, true)
            .build()
    }
    
    /**
     * Same durations as "fast_start", but a 12 MiB target (16 MiB * 3 / 4 = 12,582,912 bytes) and
     * a 20 s back buffer.
     */
    fun createAutoplayLoadControl(): LoadControl {
        return DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(
                10000,
                40000,
                1500,
                3000
            )
            .setTargetBufferBytes(16 * 1024 * 1024 * 3 / 4)
            .setPrioritizeTimeOverSizeThresholds(true)
            .setBackBuffer(20000, true)
            .build()
    }
    
    fun isLowMemoryDevice(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Bytes to MiB by integer division; e.g. 2,000,000,000 bytes gives 1907, under 2048, so
        // the device counts as low memory.
        val totalRAM = memoryInfo.totalMem / (1024 * 1024)
        return totalRAM < 2048
    }
    
    fun getOptimalLoadControl(context: Context, isAutoplay: Boolean = false): LoadControl {
        val strategy = UserPreferences.bufferStrategy
        // An explicit strategy overrides both the autoplay flag and the memory check.
        if (strategy != "standard") {
            return createConfiguredLoadControl(strategy)
        }

        // Autoplay is tested first, so a low-memory device in autoplay still gets the autoplay
        // profile.
        return when {
            isAutoplay -> createAutoplayLoadControl()
            isLowMemoryDevice(context) -> createLowMemoryLoadControl()
            else -> createStandardLoadControl()
        }
    }
}
