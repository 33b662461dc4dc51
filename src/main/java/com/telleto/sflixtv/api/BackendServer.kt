package com.telleto.sflixtv.api

/** A selectable SFlix API server. [baseUrl] must end with `/`. */
data class BackendServer(
    val id: String,
    val name: String,
    val baseUrl: String,
    val iconUrl: String? = null,
)
