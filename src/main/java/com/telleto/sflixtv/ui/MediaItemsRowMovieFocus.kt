/*
 * Adapts a no-argument focus callback to the (Movie) -> Unit shape; the Movie argument is ignored,
 * so every movie triggers one callback.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Movie

private class MediaItemsRowMovieFocus(
    private val itemOnItemFocus: () -> Unit,
) : (Movie) -> Unit {
    override fun invoke(ignored: Movie) {
        itemOnItemFocus()
    }
}

internal fun movieOnFocus(itemOnItemFocus: () -> Unit): (Movie) -> Unit = MediaItemsRowMovieFocus(itemOnItemFocus)
