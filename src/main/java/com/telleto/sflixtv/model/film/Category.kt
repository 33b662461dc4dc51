package com.telleto.sflixtv.model.film

/**
 * A named row of shows, e.g. a home row.
 */
data class Category(
    val name: String = "",
    val list: List<Show> = emptyList(),
)
