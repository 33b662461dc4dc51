/*
 * Names the two IPTV navigation screens: category home and category channels.
 */
package com.telleto.sflixtv.screens.iptv

enum class IptvNavigationState {
    CATEGORIES_HOME,
    CATEGORY_CHANNELS,
}
