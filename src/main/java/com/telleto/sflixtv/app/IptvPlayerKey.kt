package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Key for the IPTV player: the resolved stream and what to show for it. [vod] is false for live
 * channels; the player's listener reads it through [isVod].
 */
@Serializable
data class IptvPlayerKey(
    val streamUrl: String,
    val streamType: String,
    val name: String,
    val logo: String?,
    val vod: Boolean,
) : NavKey {
    /**
     * vod compiles to getVod(); this adds the isVod() name for Java-style callers.
     */
    fun isVod(): Boolean = vod
}
