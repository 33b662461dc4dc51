/*
 * Adapts a no-argument click callback to the (Episode) -> Unit shape; the Episode argument is
 * discarded and the wrapped callback runs unchanged.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Episode

private class MediaItemsRowEpisodeClick(
    private val itemOnItemClick: () -> Unit,
) : (Episode) -> Unit {
    override fun invoke(ignored: Episode) {
        itemOnItemClick()
    }
}

internal fun episodeOnClick(itemOnItemClick: () -> Unit): (Episode) -> Unit = MediaItemsRowEpisodeClick(itemOnItemClick)
