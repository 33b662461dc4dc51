/*
 * Holds one composable lambda that draws PlayerController visible and playing, with a sample title
 * and subtitle, position 83_000 and duration 225_000.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlayerController {
  internal val `lambda-1648396205`: @Composable () -> Unit =
      {
        PlayerController(
            isVisible = true,
            title = "Inception",
            subtitle = "Season 1 \u00b7 Episode 4",
            isPlaying = true,
            canPlayNext = true,
            currentPosition = 83_000L,
            duration = 225_000L,
        )
      }

  /**
   * Returns the same stored lambda instance on every read.
   */
  internal val lambda1648396205: @Composable () -> Unit
    get() = `lambda-1648396205`
}
