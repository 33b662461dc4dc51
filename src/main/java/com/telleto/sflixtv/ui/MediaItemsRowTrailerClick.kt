/*
 * Adapts a no-argument click callback to the (Trailer) -> Unit shape; the Trailer argument is
 * discarded and the wrapped callback runs unchanged.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Trailer

private class MediaItemsRowTrailerClick(
    private val itemOnItemClick: () -> Unit,
) : (Trailer) -> Unit {
    override fun invoke(ignored: Trailer) {
        itemOnItemClick()
    }
}

internal fun trailerOnClick(itemOnItemClick: () -> Unit): (Trailer) -> Unit = MediaItemsRowTrailerClick(itemOnItemClick)
