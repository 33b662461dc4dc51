/*
 * One page of catalog items with its paging counts; the defaults describe an empty first page.
 */
package com.telleto.sflixtv.model.film

data class CatalogPage<T>(
    val items: List<T> = emptyList(),
    val page: Int = 1,
    val totalPages: Int = 1,
    val totalResults: Int = 0,
    val hasMore: Boolean = false,
)
