/*
 * Mirrors each Boolean from a scroll flow into isUserScrolling and latches hasUserInteracted when
 * scrolling starts; nothing here clears that flag.
 */
package com.telleto.sflixtv.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class UserScrollCollector(
    private val isAutoAdvancing: MutableState<Boolean>,
    private val isUserScrolling: MutableState<Boolean>,
    private val hasUserInteracted: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Emissions during auto-advance are dropped, so programmatic scrolling changes neither
        // flag.
        if (isAutoAdvancing.value) return
        if (isUserScrolling.value != value) {
            isUserScrolling.value = value
            if (value) {
                // Remember that the user has interacted
                hasUserInteracted.value = true
            }
        }
    }
}
