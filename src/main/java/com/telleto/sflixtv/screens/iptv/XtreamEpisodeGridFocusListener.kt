/*
 * Records one grid cell's index in shared state whenever that cell gains focus.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

private class XtreamEpisodeGridFocusListener(
    private val index: Int,
    private val lastFocusedEpisodeIndex: MutableIntState
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        // Losing focus leaves the stored index unchanged.
        if (it.isFocused) {
            lastFocusedEpisodeIndex.intValue = index
        }
    }
}
