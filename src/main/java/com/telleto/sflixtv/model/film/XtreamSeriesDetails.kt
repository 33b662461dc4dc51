/*
 * Pairs one series item with its list of seasons as a single kotlinx-serializable value.
 */
package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

@Serializable
data class XtreamSeriesDetails(
    val series: XtreamMediaItem,
    val seasons: List<XtreamSeason>
)
