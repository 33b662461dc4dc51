/*
 * Turns an (index, channel) key function into an index-only lazy-list key by looking up
 * items[index].
 */
package com.telleto.sflixtv.screens.iptv

import com.telleto.sflixtv.model.film.IptvChannel

class ChannelResultRowItemKey(
    private val key: (index: Int, channel: IptvChannel) -> Any,
    private val items: List<IptvChannel>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
