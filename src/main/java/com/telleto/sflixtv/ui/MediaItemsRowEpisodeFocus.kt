/*
 * Adapts a no-argument focus callback to the (Episode) -> Unit shape; the Episode argument is
 * ignored, so every episode triggers the same callback.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Episode

private class MediaItemsRowEpisodeFocus(
    private val itemOnItemFocus: () -> Unit,
) : (Episode) -> Unit {
    override fun invoke(ignored: Episode) {
        itemOnItemFocus()
    }
}

internal fun episodeOnFocus(itemOnItemFocus: () -> Unit): (Episode) -> Unit = MediaItemsRowEpisodeFocus(itemOnItemFocus)
