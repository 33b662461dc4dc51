package com.telleto.sflixtv.app

import androidx.compose.runtime.Composable
import com.telleto.sflixtv.screens.youtube.YouTubePlayerScreen

/**
 * Content of the trailer dialog entry: the YouTube player for the key's video. Back closes the
 * dialog through the entry's dialog properties.
 */
@Composable
fun youtubePlayerEntryContent(key: YoutubePlayerKey) {
    YouTubePlayerScreen(videoId = key.videoId, title = key.title, subtitle = key.subtitle)
}
