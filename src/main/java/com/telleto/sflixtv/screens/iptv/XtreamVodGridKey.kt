/*
 * Turns a key function that takes an index and an item into one that takes only the index.
 */
package com.telleto.sflixtv.screens.iptv

private class XtreamVodGridKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
