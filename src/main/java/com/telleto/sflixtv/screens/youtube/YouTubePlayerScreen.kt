/*
 * Provides a screen-level composable that passes a video id and optional title text to the shared
 * YouTubePlayer, plus a themed preview.
 */
package com.telleto.sflixtv.screens.youtube

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.YouTubePlayer

@Composable
fun YouTubePlayerScreen(
    videoId: String,
    title: String = "",
    subtitle: String = "",
    modifier: Modifier = Modifier
) {
    // All four arguments pass straight through, so the empty title and subtitle defaults reach the
    // player unchanged.
    YouTubePlayer(videoId, title, subtitle, modifier)
}

@Preview
@Composable
fun YouTubePlayerScreenPreview() {
    SflixTvTheme {
        // The preview calls YouTubePlayer directly inside SflixTvTheme, so it bypasses this screen
        // wrapper and leaves subtitle unset.
        YouTubePlayer(videoId = "dQw4w9WgXcQ", title = "Preview Title")
    }
}
