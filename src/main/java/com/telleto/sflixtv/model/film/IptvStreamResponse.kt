/*
 * Holds one IPTV stream entry that kotlinx.serialization decodes, with optional name, logo and
 * group.
 */
package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

/**
 * Because isVod has a default, input that omits it decodes with isVod as false.
 */
@Serializable
data class IptvStreamResponse(
    val id: String,
    val name: String?,
    val logo: String?,
    val group: String?,
    val streamUrl: String,
    val streamType: String,
    val isVod: Boolean = false,
)
