/*
 * Turns a Media3 playback error into a live recovery action. actionFor digs an HTTP status out of
 * the error's cause chain and passes it, with the error code, to classify. classify only consults
 * that status when the error code is ERROR_CODE_IO_BAD_HTTP_STATUS.
 */
package com.telleto.sflixtv.utils.player

import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource

internal object LivePlaybackRecoveryPolicy {

    /**
     * Statuses treated as transient for a bad-HTTP-status error; any other status gives NONE.
     */
    private val retryableHttpStatusCodes = setOf(404, 408, 429, 500, 502, 503, 504)

    fun actionFor(error: PlaybackException): LivePlaybackRecoveryAction {
        return classify(
            errorCode = error.errorCode,
            httpResponseCode = findHttpResponseCode(error),
        )
    }

    internal fun classify(
        errorCode: Int,
        httpResponseCode: Int? = null,
    ): LivePlaybackRecoveryAction {
        return when (errorCode) {
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                LivePlaybackRecoveryAction.SEEK_TO_LIVE_EDGE
            }

            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            -> LivePlaybackRecoveryAction.RETRY_AT_LIVE_EDGE

            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                // A null code, when no InvalidResponseCodeException is found, is not in the set
                // and falls to NONE; e.g. 503 retries, 403 does not.
                if (httpResponseCode in retryableHttpStatusCodes) {
                    LivePlaybackRecoveryAction.RETRY_AT_LIVE_EDGE
                } else {
                    LivePlaybackRecoveryAction.NONE
                }
            }

            else -> LivePlaybackRecoveryAction.NONE
        }
    }

    /**
     * Walks causes outward from the error and returns the code of the first
     * InvalidResponseCodeException met.
     */
    private fun findHttpResponseCode(error: PlaybackException): Int? {
        var cause: Throwable? = error.cause
        while (cause != null) {
            if (cause is HttpDataSource.InvalidResponseCodeException) {
                return cause.responseCode
            }
            cause = cause.cause
        }
        return null
    }
}
