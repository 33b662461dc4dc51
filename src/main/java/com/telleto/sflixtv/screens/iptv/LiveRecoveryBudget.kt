package com.telleto.sflixtv.screens.iptv

/** At most this many live recoveries are tried within [LIVE_RECOVERY_WINDOW_MS]. */
private const val MAX_LIVE_RECOVERY_ATTEMPTS = 3
private const val LIVE_RECOVERY_WINDOW_MS = 60_000L

/**
 * Reserves one live recovery attempt. [recentRecoveries] holds the times of the recent attempts,
 * oldest first; times older than the window are dropped. Returns the attempt's number within the
 * window (1, 2, 3), or null when the budget is used up and the error should stand.
 */
internal fun reserveLiveRecoveryAttempt(
    recentRecoveries: ArrayDeque<Long>,
    now: Long = System.currentTimeMillis(),
): Int? {
    while (recentRecoveries.isNotEmpty() && now - recentRecoveries.first() > LIVE_RECOVERY_WINDOW_MS) {
        recentRecoveries.removeFirst()
    }
    if (recentRecoveries.size >= MAX_LIVE_RECOVERY_ATTEMPTS) return null
    recentRecoveries.addLast(now)
    return recentRecoveries.size
}
