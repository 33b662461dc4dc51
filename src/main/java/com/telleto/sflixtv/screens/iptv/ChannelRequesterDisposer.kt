/*
 * Dispose handler that removes a channel's focus requester from the shared map of visible
 * requesters when its effect leaves composition.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester

class ChannelRequesterDisposer(
    private val visibleChannelRequesters: SnapshotStateMap<Int, FocusRequester>,
    private val index: Int,
    private val channelRequester: FocusRequester,
) : DisposableEffectResult {
    /**
     * The check uses identity (===), so a different requester stored later at this index is kept.
     */
    override fun dispose() {
        // Only drop the entry if it still belongs to this channel's requester
        if (visibleChannelRequesters[index] === channelRequester) {
            visibleChannelRequesters.remove(index)
        }
    }
}
