/*
 * Navigation key naming a YouTube video by id, with optional title and subtitle that default to
 * empty.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Serializable lets kotlinx.serialization encode the key, which saved navigation back stacks need.
 */
@Serializable
data class YoutubePlayerKey(
    val videoId: String,
    val title: String = "",
    val subtitle: String = "",
) : NavKey
