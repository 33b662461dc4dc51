/*
 * Serializable page of media items plus categories, total count, page number and page size.
 */
package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

@Serializable
data class XtreamMediaListResponse(
    val items: List<XtreamMediaItem>,
    val categories: List<XtreamCategory>,
    val total: Int,
    val page: Int,
    val pageSize: Int
)
