/*
 * Player listener that copies the player's current subtitle cues into Compose state whenever a
 * cues event arrives, so readers of that state recompose.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import com.google.common.collect.ImmutableList

class PlayerScreenCuesListener internal constructor(
    private val cues: MutableState<ImmutableList<Cue>>,
) : Player.Listener {
    override fun onEvents(player: Player, events: Player.Events) {
        // Event batches without a cues event leave the state untouched.
        if (events.contains(Player.EVENT_CUES)) {
            cues.value = player.currentCues.cues
        }
    }
}
