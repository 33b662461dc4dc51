/*
 * Maps a lazy-list index to a key computed from that item alone.
 */
package com.telleto.sflixtv.screens.iptv

private class XtreamVodItemKey(
    private val items: List<Any?>,
    private val key: (item: Any?) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
