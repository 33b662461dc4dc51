/*
 * Click handler that holds one media item and passes it to onItemClick when invoked.
 */
package com.telleto.sflixtv.screens.iptv

import com.telleto.sflixtv.model.film.XtreamMediaItem

private class XtreamVodItemClick(
    private val onItemClick: (XtreamMediaItem) -> Unit,
    private val item: XtreamMediaItem,
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
