/*
 * Turns player and network failures into messages shown to the user. The Throwable overload checks
 * the exception's type and its message text. The PlaybackException overload checks the wrapped
 * cause first and only then falls back to Media3's errorCode. Both overloads test for a timeout
 * before a refused connection, so a failure that matches both gets the timeout text. The object
 * holds no state, so calls need no particular order.
 */
package com.telleto.sflixtv.utils.player

import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW
import androidx.media3.common.PlaybackException.ERROR_CODE_DECODER_INIT_FAILED
import androidx.media3.common.PlaybackException.ERROR_CODE_DECODING_FAILED
import androidx.media3.common.PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
import androidx.media3.common.PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
import androidx.media3.common.PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
import androidx.media3.common.PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
import androidx.media3.common.PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
import androidx.media3.common.PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.audio.AudioSink

import java.net.ConnectException
import java.net.SocketTimeoutException

object PlayerErrorUtils {

    /**
     * Returns a human-readable error message for standard throwables.
     */
    fun getHumanReadableError(e: Throwable): String {
        // A null message becomes empty, so the contains checks fail quietly while the type checks
        // can still match.
        val message = e.message ?: ""
        // Detect by type or by message text
        val isTimeout = e is SocketTimeoutException ||
                message.contains("SocketTimeoutException", ignoreCase = true) ||
                message.contains("timeout", ignoreCase = true)

        // Matched on type or on either phrase, ignoring case. It is only used when isTimeout is
        // false.
        val isConnectionRefused = e is java.net.ConnectException ||
                message.contains("Connection refused", ignoreCase = true) ||
                message.contains("failed to connect", ignoreCase = true)

        // The first true branch wins. For example, a ConnectException whose message contains
        // "timeout" gets the timeout text. In the else branch, localizedMessage is appended, or
        // "Unknown error" when it is null.
        return when {
            isTimeout ->
                "Connection timeout. The streaming server took too long to respond."
            isConnectionRefused ->
                "Could not connect to the streaming server. Please check your internet connection or try another server."
            else ->
                "Failed to load content: ${e.localizedMessage ?: "Unknown error"}"
        }
    }

    /**
     * Returns a human-readable error message for Media3 PlaybackException.
     */
    fun getHumanReadableError(error: PlaybackException): String {
        // The cause may be null. Then causeMessage is empty, every cause-based test fails and
        // errorCode decides.
        val cause = error.cause
        val message = error.message ?: ""
        val causeMessage = cause?.message ?: ""

        // Detect by type or by message text
        val isTimeout = cause is SocketTimeoutException ||
                causeMessage.contains("SocketTimeoutException", ignoreCase = true) ||
                message.contains("SocketTimeoutException", ignoreCase = true)

        // Unlike the timeout test, this checks only the cause's message, not the outer error's own
        // message.
        val isConnectionRefused = cause is java.net.ConnectException ||
                causeMessage.contains("Connection refused", ignoreCase = true) ||
                causeMessage.contains("failed to connect", ignoreCase = true)

        // Cause checks run before errorCode, so a timeout cause wins even when errorCode is
        // ERROR_CODE_IO_BAD_HTTP_STATUS.
        return when {
            isTimeout ->
                "Connection timeout. The streaming server took too long to respond."
            isConnectionRefused ->
                "Could not connect to the streaming server. Please check your internet connection or try another server."
            // An audio discontinuity is recognised only by the cause's type, never by errorCode.
            cause is AudioSink.UnexpectedDiscontinuityException ->
                "Audio sync error: The stream has a timing issue. Please try seeking back slightly or switch to another server."
            else ->
                when (error.errorCode) {
                    ERROR_CODE_BEHIND_LIVE_WINDOW ->
                        "The live stream has moved ahead. Reconnecting..."
                    ERROR_CODE_DECODING_FAILED, ERROR_CODE_DECODER_INIT_FAILED ->
                        "Device capability error: Your device is unable to decode this video format (e.g., 4K or Dolby Vision). Please try another source or server."
                    ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ->
                        "Network connection failed. Please check your internet connection."
                    ERROR_CODE_IO_FILE_NOT_FOUND ->
                        "The requested file was not found on the server."
                    ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                        // The safe cast gives null when the cause is absent or of another type,
                        // which selects the generic connection message.
                        val httpException = cause as? HttpDataSource.InvalidResponseCodeException
                        if (httpException == null) {
                            "Unable to connect to the streaming server. Please check your internet connection."
                        } else when (httpException.responseCode) {
                            403 ->
                                "Access Denied (403): The server rejected the request. This usually happens due geo-blocking."
                            404 ->
                                "Not Found (404): The video file or stream is no longer available on this server."
                            // For example, a 502 response gives "Server Error (502): ...", while a
                            // 401 falls through to "HTTP Error 401: ...".
                            500, 502, 503 ->
                                "Server Error (${httpException.responseCode}): The streaming server is currently having issues. Please try another server."
                            else ->
                                "HTTP Error ${httpException.responseCode}: Unable to connect to the streaming server."
                        }
                    }
                    // Reached only when the cause checks found no timeout. The text matches the
                    // cause-based timeout message.
                    ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
                        "Connection timeout. The streaming server took too long to respond."
                    ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                    ERROR_CODE_PARSING_MANIFEST_MALFORMED ->
                        "The stream format is invalid or corrupted. Please try another server."
                    else ->
                        "Playback failed: ${error.message ?: "Unknown error"}"
                }
        }
    }
}
