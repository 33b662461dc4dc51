/*
 * Turns ExoPlayer callbacks into Compose state for the IPTV player. Playback state, duration and
 * the playing flag are copied straight across. For VOD keys, track changes rebuild the audio track
 * list and may switch to an English track. A playback error either ends in an Error state with a
 * readable message, or, for live content, becomes a recovery. That recovery is an immediate seek
 * to the live edge, or a delayed retry signalled through liveRecoveryDelayMs and a bumped
 * liveRecoveryRequest counter. Attempts are rationed through the shared recentLiveRecoveries
 * deque.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.telleto.sflixtv.app.IptvPlayerKey
import com.telleto.sflixtv.utils.player.LivePlaybackRecoveryAction
import com.telleto.sflixtv.utils.player.LivePlaybackRecoveryPolicy
import com.telleto.sflixtv.utils.player.PlayerErrorUtils
import java.util.Locale

/**
 * The state holders belong to the caller, which observes them; the listener fills them from
 * ExoPlayer callbacks on the player's thread.
 */
internal class IptvExoPlayerListener(
    private val player: ExoPlayer,
    private val playerState: MutableState<PlayerState>,
    private val duration: MutableLongState,
    private val isPlaying: MutableState<Boolean>,
    private val key: IptvPlayerKey,
    private val trackSelector: DefaultTrackSelector,
    private val audioTracks: MutableState<List<IptvAudioTrack>>,
    private val selectedAudioTrack: MutableState<IptvAudioTrack?>,
    private val recentLiveRecoveries: ArrayDeque<Long>,
    private val errorMessage: MutableState<String?>,
    private val liveRecoveryDelayMs: MutableLongState,
    private val liveRecoveryRequest: MutableIntState,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // An Error stays on screen: later state changes are ignored until something else replaces
        // playerState.
        if (playerState.value is PlayerState.Error) return
        playerState.value = when (playbackState) {
            Player.STATE_BUFFERING -> PlayerState.Buffering
            Player.STATE_READY -> PlayerState.Playing
            // A finished stream and an idle player both show as Idle.
            Player.STATE_ENDED -> PlayerState.Idle
            Player.STATE_IDLE -> PlayerState.Idle
            else -> PlayerState.Loading
        }
        // ExoPlayer reports an unknown duration as a negative sentinel, so it is clamped to 0
        // rather than exposed.
        duration.longValue = player.duration.coerceAtLeast(0L)
    }

    override fun onIsPlayingChanged(playing: Boolean) {
        isPlaying.value = playing
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Only VOD keys get an audio track list; for live keys the previous list and selection are
        // left unchanged.
        if (!key.isVod()) return
        val discoveredTracks = buildList {
            tracks.groups.forEachIndexed { groupIndex, group ->
                if (group.type != C.TRACK_TYPE_AUDIO) return@forEachIndexed
                for (trackIndex in 0 until group.length) {
                    val format = group.getTrackFormat(trackIndex)
                    val languageTag = format.language
                    // The shown language depends on the device's default locale; a tag that
                    // resolves to nothing reads "Unknown language".
                    val language = languageTag
                        ?.let { Locale.forLanguageTag(it).displayLanguage }
                        ?.takeIf { it.isNotBlank() }
                        ?: "Unknown language"
                    val primaryLabel = format.label?.takeIf { it.isNotBlank() }
                    val channelLabel = format.channelCount
                        .takeIf { it > 0 }
                        ?.let { "$it ch" }
                    val codec = format.sampleMimeType
                        ?.substringAfter('/')
                        ?.uppercase(Locale.ROOT)
                    // For example, no label, language "en", 6 channels and MIME "audio/eac3" give
                    // "English • 6 ch • EAC3"; distinct drops a label equal to the language name.
                    val displayName = listOfNotNull(primaryLabel, language, channelLabel, codec)
                        .distinct()
                        .joinToString(" • ")
                    add(
                        IptvAudioTrack(
                            id = "$groupIndex:$trackIndex",
                            displayName = displayName,
                            groupIndex = groupIndex,
                            trackIndex = trackIndex,
                            language = languageTag,
                        )
                    )
                }
            }
        }
        audioTracks.value = discoveredTracks
        // The current selection is the first listed track that the player itself reports as
        // selected, or null if none is.
        val selectedTrack = discoveredTracks.firstOrNull { track ->
            tracks.groups.getOrNull(track.groupIndex)?.isTrackSelected(track.trackIndex) == true
        }
        selectedAudioTrack.value = selectedTrack
        // A fallback is only forced when nothing is selected and there is a real choice, so a
        // single track is never overridden.
        if (selectedAudioTrack.value == null && discoveredTracks.size > 1) {
            // Matching uses only the primary subtag, so "en", "en-US" and "EN-gb" all count as
            // English.
            val defaultEnglishTrack = discoveredTracks.firstOrNull { track ->
                track.language
                    ?.substringBefore('-')
                    ?.equals("en", ignoreCase = true) == true
            }
            if (defaultEnglishTrack != null) {
                // getOrNull is not needed here because groupIndex came from this same
                // tracks.groups list.
                val trackGroup = tracks.groups[defaultEnglishTrack.groupIndex].mediaTrackGroup
                // Renderer index 1 is the audio renderer.
                trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                        .setRendererDisabled(1, false)
                        .setOverrideForType(TrackSelectionOverride(trackGroup, defaultEnglishTrack.trackIndex))
                )
                // The selection is set at once instead of waiting for the next onTracksChanged
                // that the override triggers.
                selectedAudioTrack.value = defaultEnglishTrack
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // A VOD key whose current item is live still goes through the live recovery below.
        if (key.isVod() && !player.isCurrentMediaItemLive) {
            val humanReadableError = PlayerErrorUtils.getHumanReadableError(error)
            errorMessage.value = humanReadableError
            playerState.value = PlayerState.Error(humanReadableError)
            return
        }

        when (LivePlaybackRecoveryPolicy.actionFor(error)) {
            LivePlaybackRecoveryAction.SEEK_TO_LIVE_EDGE -> {
                // A null reservation means no attempt is allowed, and control falls through to the
                // error path. seekToDefaultPosition puts a live item at its live edge, and prepare
                // restarts the player after the error.
                if (reserveLiveRecoveryAttempt(recentLiveRecoveries) != null) {
                    errorMessage.value = null
                    playerState.value = PlayerState.Buffering
                    player.seekToDefaultPosition()
                    player.prepare()
                    return
                }
            }
            LivePlaybackRecoveryAction.RETRY_AT_LIVE_EDGE -> {
                val attempt = reserveLiveRecoveryAttempt(recentLiveRecoveries)
                if (attempt != null) {
                    // Delay doubles with each attempt, starting at one second.
                    liveRecoveryDelayMs.longValue = 1_000L shl (attempt - 1)
                    // The player is not touched here: the counter bump tells the observer to retry
                    // after liveRecoveryDelayMs. Attempt 1 waits 1000 ms and attempt 3 waits 4000
                    // ms.
                    liveRecoveryRequest.intValue = liveRecoveryRequest.intValue + 1
                    errorMessage.value = null
                    playerState.value = PlayerState.Buffering
                    return
                }
            }
            LivePlaybackRecoveryAction.NONE -> Unit
        }

        // Reached for NONE and whenever the attempt budget is used up.
        val humanReadableError = PlayerErrorUtils.getHumanReadableError(error)
        errorMessage.value = humanReadableError
        playerState.value = PlayerState.Error(humanReadableError)
    }
}
