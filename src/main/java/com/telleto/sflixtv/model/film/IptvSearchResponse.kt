/*
 * Groups IPTV search hits into channels, movies and series with their totals; every field defaults
 * to empty or zero when absent.
 */
package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

@Serializable
data class IptvSearchResponse(
    val channels: List<IptvChannel> = emptyList(),
    val movies: List<XtreamMediaItem> = emptyList(),
    val series: List<XtreamMediaItem> = emptyList(),
    val counts: IptvSearchCounts = IptvSearchCounts(),
)
