package com.telleto.sflixtv.screens.iptv

private class XtreamVodGridContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Returning null gives all items the same content type.
     */
    override fun invoke(index: Int): Any? {
        // The item is only read; no content type is assigned.
        items[index]
        return null
    }
}
