package com.telleto.sflixtv.model.film

/**
 * A genre; `GET genres/{id}` fills [shows] with one page of its movies and TV shows.
 */
data class Genre(
    val id: String = "",
    val name: String = "",
    val shows: List<Show> = emptyList(),
) : Show()
