package com.telleto.sflixtv.model.film

import com.telleto.sflixtv.utils.MediaItemType

/**
 * Common supertype of everything a row or grid can show. Gson reads a Show through
 * GsonShowDeserializer, which only ever yields a Movie or a TvShow. Not sealed: callers match
 * only the subtypes they handle, in `when` statements without an else branch.
 */
abstract class Show {
    // Grid item kind set by the screens before drawing; not stored and not sent to the server.
    @Transient
    @JvmField
    var itemType: MediaItemType? = null

    fun setItemType(itemType: MediaItemType) {
        this.itemType = itemType
    }
}

/**
 * The id of any Show, whatever its subtype.
 */
val Show.id: String
    get() = when (this) {
        is Movie -> id
        is TvShow -> id
        is Episode -> id
        is Season -> id
        is People -> id
        is Trailer -> id
        is Genre -> id
        else -> ""
    }
