/*
 * Adapts a no-argument long-click callback to the (TvShow) -> Unit shape; the TvShow passed in is
 * dropped and only the callback runs.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.TvShow

private class MediaItemsRowTvShowLongClick(
    private val itemOnItemLongClick: () -> Unit,
) : (TvShow) -> Unit {
    override fun invoke(ignored: TvShow) {
        itemOnItemLongClick()
    }
}

internal fun tvShowOnLongClick(itemOnItemLongClick: () -> Unit): (TvShow) -> Unit = MediaItemsRowTvShowLongClick(itemOnItemLongClick)
