/*
 * Adapts a no-argument click callback to the (TvShow) -> Unit shape; the TvShow argument is
 * discarded and the wrapped callback runs.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.TvShow

private class MediaItemsRowTvShowClick(
    private val itemOnItemClick: () -> Unit,
) : (TvShow) -> Unit {
    override fun invoke(ignored: TvShow) {
        itemOnItemClick()
    }
}

internal fun tvShowOnClick(itemOnItemClick: () -> Unit): (TvShow) -> Unit = MediaItemsRowTvShowClick(itemOnItemClick)
