/*
 * Maps a lazy-list index to a content type by passing that index's item to contentType.
 */
package com.telleto.sflixtv.screens.iptv

private class XtreamVodItemContentType(
    private val items: List<Any?>,
    private val contentType: (item: Any?) -> Any?,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
