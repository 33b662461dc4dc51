package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

/**
 * An Xtream VOD movie or series; kind tells which ("movie" or "series").
 */
@Serializable
data class XtreamMediaItem(
    val id: String,
    val title: String,
    val poster: String? = null,
    val containerExtension: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val kind: String? = null,
)
