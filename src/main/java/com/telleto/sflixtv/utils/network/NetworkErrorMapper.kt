/*
 * Maps a failed request to a sentence for the user. It matches on the exception type and, for
 * Retrofit HTTP errors, on the status code. Anything it does not recognise falls back to the
 * exception's own message or a generic sentence.
 */
package com.telleto.sflixtv.utils.network

import com.google.gson.JsonParseException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import retrofit2.HttpException

/**
 * Turns a failed request into the message shown to the user.
 */
object NetworkErrorMapper {

    /**
     * Order matters here. UnknownHost, SocketTimeout, Connect and SSL exceptions are all
     * IOExceptions, so they must come before the IOException branch, which would otherwise catch
     * them. An IllegalStateException with a blank message gets the generic sentence.
     */
    fun getMessage(error: Throwable): String = when (error) {
        is UnknownHostException ->
            "Could not reach the server. Please check your internet connection."
        is SocketTimeoutException ->
            "The server took too long to respond. Please try again."
        is ConnectException ->
            "Could not connect to the server. Please check your connection or try another server."
        is SSLException ->
            "A secure connection to the server could not be made."
        is HttpException -> httpMessage(error.code())
        is JsonParseException ->
            "The server sent an unexpected response."
        is IOException ->
            "Network error. Please check your connection and try again."
        else -> error.message?.takeIf { it.isNotBlank() }
            ?: "Something went wrong. Please try again."
    }

    /**
     * A 400 matches no case and becomes "The request failed (HTTP 400).", while 503 falls in the
     * 500..599 range.
     */
    private fun httpMessage(code: Int): String = when (code) {
        401 -> "Your session has expired. Please sign in again."
        403 -> "You do not have access to this content."
        404 -> "The requested content was not found."
        429 -> "Too many requests. Please wait a moment and try again."
        in 500..599 -> "The server is having problems. Please try again later."
        else -> "The request failed (HTTP $code)."
    }
}
