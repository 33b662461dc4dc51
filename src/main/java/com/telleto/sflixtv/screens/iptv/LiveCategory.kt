package com.telleto.sflixtv.screens.iptv

import com.telleto.sflixtv.model.film.IptvChannel

/** A live-TV category with its channels. */
data class LiveCategory(val key: String, val title: String, val channels: List<IptvChannel>)
