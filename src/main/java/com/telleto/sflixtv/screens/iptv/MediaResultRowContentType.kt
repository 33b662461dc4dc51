package com.telleto.sflixtv.screens.iptv

import com.telleto.sflixtv.model.film.XtreamMediaItem

/**
 * Content-type lookup that always returns null, so all media items share one type.
 */
class MediaResultRowContentType(
    private val items: List<XtreamMediaItem>
) : (Int) -> Any? {
    // No content type; the index is only bounds-checked
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
