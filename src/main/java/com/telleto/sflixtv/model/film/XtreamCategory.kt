package com.telleto.sflixtv.model.film

import kotlinx.serialization.Serializable

/**
 * A category of Xtream VOD movies or series.
 */
@Serializable
data class XtreamCategory(
    val id: String,
    val name: String,
)
