/*
 * Adapts a no-argument click callback to the (Movie) -> Unit shape; the Movie argument is
 * discarded and the wrapped callback runs.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Movie

private class MediaItemsRowMovieClick(
    private val itemOnItemClick: () -> Unit,
) : (Movie) -> Unit {
    override fun invoke(ignored: Movie) {
        itemOnItemClick()
    }
}

internal fun movieOnClick(itemOnItemClick: () -> Unit): (Movie) -> Unit = MediaItemsRowMovieClick(itemOnItemClick)
