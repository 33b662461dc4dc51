/*
 * Supplies ExoPlayer with the default renderers, changing only the audio sink. The sink is built
 * from the float-output and playback-params flags that the base factory passes in, and offload is
 * then disabled on newer platforms.
 */
package com.telleto.sflixtv.screens.player

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink

@UnstableApi
class PlayerRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
    /**
     * The base factory calls this when it builds audio renderers, and both flags are forwarded
     * unchanged.
     */
    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean
    ): AudioSink = DefaultAudioSink.Builder(context)
        .setEnableFloatOutput(enableFloatOutput)
        .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
        .build().apply {
            // Audio offload is turned off on API 29+
            if (Util.SDK_INT >= 29) {
                setOffloadMode(AudioSink.OFFLOAD_MODE_DISABLED)
            }
        }
}
