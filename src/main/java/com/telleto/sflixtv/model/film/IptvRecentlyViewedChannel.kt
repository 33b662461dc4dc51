/*
 * Serializable record of one watched channel; only id and watchedAt are required.
 */
package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

@Serializable
data class IptvRecentlyViewedChannel(
    val id: String,
    val name: String?,
    val logo: String?,
    val group: String?,
    val watchedAt: Long
)
