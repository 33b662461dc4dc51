/*
 * Returns a null key for every index, after reading the item so that bad indexes still throw.
 */
package com.telleto.sflixtv.screens.iptv

private class XtreamVodBrowserNoKey(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
