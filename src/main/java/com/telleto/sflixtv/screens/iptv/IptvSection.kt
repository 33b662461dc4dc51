/*
 * Names seven IPTV sections as enum constants; declaration order fixes each ordinal.
 */
package com.telleto.sflixtv.screens.iptv

enum class IptvSection {
    LiveTv,
    Movies,
    Series,
    Categories,
    Favorites,
    RecentlyWatched,
    Search,
}
