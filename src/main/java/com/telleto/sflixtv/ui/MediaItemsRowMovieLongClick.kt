/*
 * Adapts a no-argument long-click callback to the (Movie) -> Unit shape; the Movie passed in is
 * dropped and only the callback runs.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Movie

private class MediaItemsRowMovieLongClick(
    private val itemOnItemLongClick: () -> Unit,
) : (Movie) -> Unit {
    override fun invoke(ignored: Movie) {
        itemOnItemLongClick()
    }
}

internal fun movieOnLongClick(itemOnItemLongClick: () -> Unit): (Movie) -> Unit = MediaItemsRowMovieLongClick(itemOnItemLongClick)
