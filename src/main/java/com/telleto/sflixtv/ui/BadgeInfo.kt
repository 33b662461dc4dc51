package com.telleto.sflixtv.ui

/**
 * Label drawn in a card's corner (e.g. "NEW" or a quality such as "HD"); a blank text shows no
 * badge.
 */
data class BadgeInfo(
    val text: String,
)
