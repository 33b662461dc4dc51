package com.telleto.sflixtv.model.film

/**
 * A cast member, with one page of their filmography.
 */
data class People(
    val id: String = "",
    val name: String = "",
    val image: String? = null,
    val biography: String? = null,
    val placeOfBirth: String? = null,
    val birthday: String? = null,
    val knownFor: String? = null,
    val filmography: List<Show> = emptyList(),
) : Show()
