package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

/**
 * An episode of an Xtream series.
 */
@Serializable
data class XtreamEpisode(
    val id: String,
    val title: String,
    val poster: String? = null,
    val containerExtension: String? = null,
    val seasonNumber: Int,
    val episodeNumber: Int,
)
