/*
 * Checks how error codes, and HTTP statuses found in an exception's causes, map to recovery
 * actions for a live stream. classify takes a code and an optional status; actionFor takes a whole
 * PlaybackException. Robolectric supplies the android.net.Uri that DataSpec needs.
 */
package com.telleto.sflixtv.utils.player

import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the IPTV player recovers a live stream from an error. */
@RunWith(RobolectricTestRunner::class)
class LivePlaybackRecoveryPolicyTest {

    @Test
    fun errorCodesMapToTheirRecovery() {
        val policy = LivePlaybackRecoveryPolicy
        assertEquals(
            LivePlaybackRecoveryAction.SEEK_TO_LIVE_EDGE,
            policy.classify(PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW),
        )
        assertEquals(
            LivePlaybackRecoveryAction.RETRY_AT_LIVE_EDGE,
            policy.classify(PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT),
        )
        // A bad HTTP status is retried for 503, but not for 403, nor when no status is given.
        assertEquals(
            LivePlaybackRecoveryAction.RETRY_AT_LIVE_EDGE,
            policy.classify(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, 503),
        )
        assertEquals(
            LivePlaybackRecoveryAction.NONE,
            policy.classify(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, 403),
        )
        assertEquals(
            LivePlaybackRecoveryAction.NONE,
            policy.classify(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS),
        )
        // Errors outside the network and live-window cases, such as a decoder failure, get no
        // recovery.
        assertEquals(
            LivePlaybackRecoveryAction.NONE,
            policy.classify(PlaybackException.ERROR_CODE_DECODING_FAILED),
        )
    }

    @Test
    fun httpStatusIsFoundDeepInTheCauseChain() {
        // The status sits two causes down: PlaybackException, then IOException, then
        // InvalidResponseCodeException.
        fun badStatus(code: Int) = PlaybackException(
            "bad status",
            IOException(
                "wrapped",
                HttpDataSource.InvalidResponseCodeException(
                    code, null, null, emptyMap(), DataSpec(android.net.Uri.EMPTY), ByteArray(0),
                ),
            ),
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
        )

        // 429 is retried while 401 is not, so actionFor must dig the status out of the cause
        // chain.
        assertEquals(LivePlaybackRecoveryAction.RETRY_AT_LIVE_EDGE, LivePlaybackRecoveryPolicy.actionFor(badStatus(429)))
        assertEquals(LivePlaybackRecoveryAction.NONE, LivePlaybackRecoveryPolicy.actionFor(badStatus(401)))
    }
}
