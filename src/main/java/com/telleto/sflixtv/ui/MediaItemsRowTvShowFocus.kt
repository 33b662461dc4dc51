/*
 * Adapts a no-argument focus callback to the (TvShow) -> Unit shape; the TvShow argument is
 * ignored, so every show triggers one callback.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.TvShow

private class MediaItemsRowTvShowFocus(
    private val itemOnItemFocus: () -> Unit,
) : (TvShow) -> Unit {
    override fun invoke(ignored: TvShow) {
        itemOnItemFocus()
    }
}

internal fun tvShowOnFocus(itemOnItemFocus: () -> Unit): (TvShow) -> Unit = MediaItemsRowTvShowFocus(itemOnItemFocus)
