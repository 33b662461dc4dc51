/*
 * Effect cleanup that detaches the given cues listener from the ExoPlayer, so later cue events no
 * longer update Compose state.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerScreenRemoveListenerDispose(
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerScreenCuesListener,
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
    }
}
