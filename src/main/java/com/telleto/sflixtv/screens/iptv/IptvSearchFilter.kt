/*
 * Search filter choices, each with its display label text.
 */
package com.telleto.sflixtv.screens.iptv

enum class IptvSearchFilter(val label: String) {
    All("All"),
    LiveTv("Live TV"),
    Movies("Movies"),
    TvShows("TV Shows"),
}
