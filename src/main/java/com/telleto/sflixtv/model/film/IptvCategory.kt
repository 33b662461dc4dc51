package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

/**
 * A named group of live channels.
 */
@Serializable
data class IptvCategory(
    val name: String? = null,
    val channels: List<IptvChannel> = emptyList(),
)
