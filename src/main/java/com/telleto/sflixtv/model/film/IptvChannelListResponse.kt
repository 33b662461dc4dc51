/*
 * Serializable page of channels with paging counts; the channel and group lists may be null.
 */
package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

@Serializable
data class  IptvChannelListResponse(
    val channels: List<IptvChannel>?,
    val total: Int,
    val page: Int,
    val pageSize: Int,
    val groups: List<String>?
)
