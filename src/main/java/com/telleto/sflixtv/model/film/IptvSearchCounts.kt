/*
 * Per-category totals for an IPTV search, each defaulting to zero when missing from decoded input.
 */
package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

@Serializable
data class IptvSearchCounts(
    val channels: Int = 0,
    val movies: Int = 0,
    val series: Int = 0,
)
