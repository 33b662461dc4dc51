package com.telleto.sflixtv.model.film

/**
 * A trailer shown as a row item; its url identifies it.
 */
data class Trailer(
    val title: String = "",
    val url: String = "",
) : Show() {
    /**
     * A trailer has no id of its own; two trailers with the same url share one id.
     */
    val id: String
        get() = url
}
