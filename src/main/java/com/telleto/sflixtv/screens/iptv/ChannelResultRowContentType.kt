package com.telleto.sflixtv.screens.iptv

import com.telleto.sflixtv.model.film.IptvChannel

/**
 * Content-type lookup that always returns null, so all channel items share one type.
 */
class ChannelResultRowContentType(
    private val items: List<IptvChannel>
) : (Int) -> Any? {
    // No content type; the index is only bounds-checked
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
