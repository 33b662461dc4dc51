/*
 * Adapts a no-argument focus callback to the (Trailer) -> Unit shape; the Trailer argument is
 * ignored, so every trailer triggers the same callback.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Trailer

private class MediaItemsRowTrailerFocus(
    private val itemOnItemFocus: () -> Unit,
) : (Trailer) -> Unit {
    override fun invoke(ignored: Trailer) {
        itemOnItemFocus()
    }
}

internal fun trailerOnFocus(itemOnItemFocus: () -> Unit): (Trailer) -> Unit = MediaItemsRowTrailerFocus(itemOnItemFocus)
