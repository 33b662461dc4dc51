/*
 * Releases the given ExoPlayer when the owning Compose effect is disposed or restarted.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class ReleasePlayerDisposable(private val exoPlayer: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.release()
    }
}
