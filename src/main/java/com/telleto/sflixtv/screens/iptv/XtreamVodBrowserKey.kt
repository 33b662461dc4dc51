/*
 * Supplies lazy-list keys by looking up the item at an index and passing both to key.
 */
package com.telleto.sflixtv.screens.iptv

private class XtreamVodBrowserKey(
    private val items: List<Any?>,
    private val key: (index: Int, item: Any?) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
