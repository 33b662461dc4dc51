package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

/**
 * A live channel of an IPTV provider; group is the name of its category.
 */
@Serializable
data class IptvChannel(
    val id: String,
    val name: String? = null,
    val logo: String? = null,
    val group: String? = null,
)
