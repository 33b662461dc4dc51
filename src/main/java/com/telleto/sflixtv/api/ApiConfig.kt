package com.telleto.sflixtv.api

object ApiConfig {
    /** TV sign-in page on the given backend; a trailing `/` on [baseUrl] is dropped first. */
    fun authUrl(baseUrl: String): String = "${baseUrl.trimEnd('/')}/auth/tv"
}
