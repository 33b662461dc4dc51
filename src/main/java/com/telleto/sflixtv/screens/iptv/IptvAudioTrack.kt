package com.telleto.sflixtv.screens.iptv

/**
 * One audio track of the playing stream. [id] is "groupIndex:trackIndex"; the two indices point
 * into the player's current Tracks groups, and [language] is the track's language tag, if any.
 */
data class IptvAudioTrack(
    val id: String,
    val displayName: String,
    val groupIndex: Int,
    val trackIndex: Int,
    val language: String?,
)
