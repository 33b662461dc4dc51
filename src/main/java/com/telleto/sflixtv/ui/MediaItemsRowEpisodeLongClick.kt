/*
 * Adapts a no-argument long-click callback to the (Episode) -> Unit shape; the Episode passed in
 * is dropped and only the wrapped callback runs.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Episode

private class MediaItemsRowEpisodeLongClick(
    private val itemOnItemLongClick: () -> Unit,
) : (Episode) -> Unit {
    override fun invoke(ignored: Episode) {
        itemOnItemLongClick()
    }
}

internal fun episodeOnLongClick(itemOnItemLongClick: () -> Unit): (Episode) -> Unit = MediaItemsRowEpisodeLongClick(itemOnItemLongClick)
