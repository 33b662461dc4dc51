package com.telleto.sflixtv.model.film

/**
 * A collection of related movies (a saga).
 */
data class MovieCollection(
    val id: String = "",
    val name: String = "",
    val movies: List<Movie> = emptyList(),
    val poster: String? = null,
    val banner: String? = null,
    val overview: String? = null,
)
