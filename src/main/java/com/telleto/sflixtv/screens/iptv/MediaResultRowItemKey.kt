/*
 * Turns an (index, item) key function into an index-only lazy-list key via items[index]; an
 * out-of-range index throws.
 */
package com.telleto.sflixtv.screens.iptv

import com.telleto.sflixtv.model.film.XtreamMediaItem

class MediaResultRowItemKey(
    private val key: (index: Int, item: XtreamMediaItem) -> Any,
    private val items: List<XtreamMediaItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
