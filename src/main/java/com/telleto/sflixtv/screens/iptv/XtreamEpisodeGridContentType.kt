package com.telleto.sflixtv.screens.iptv

private class XtreamEpisodeGridContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Returning null puts every item in one shared content type.
     */
    override fun invoke(index: Int): Any? {
        // The item is only read; no content type is assigned.
        items[index]
        return null
    }
}
