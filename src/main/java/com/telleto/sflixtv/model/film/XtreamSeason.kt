/*
 * Serializable season pairing its number with the list of its episodes.
 */
package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

@Serializable
data class XtreamSeason(
    val seasonNumber: Int,
    val episodes: List<XtreamEpisode>
)
