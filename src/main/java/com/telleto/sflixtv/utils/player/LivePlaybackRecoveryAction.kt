/*
 * Recovery outcomes a live playback error can map to: seek, retry, or nothing.
 */
package com.telleto.sflixtv.utils.player

internal enum class LivePlaybackRecoveryAction {
    SEEK_TO_LIVE_EDGE,
    RETRY_AT_LIVE_EDGE,
    NONE,
}
