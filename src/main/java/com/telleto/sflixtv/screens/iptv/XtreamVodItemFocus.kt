/*
 * Focus-change callback that reports its item index to onItemFocusChanged only on gaining focus
 * and ignores focus loss.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.ui.focus.FocusState

private class XtreamVodItemFocus(
    private val onItemFocusChanged: (Int) -> Unit,
    private val index: Int,
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        if (it.isFocused) onItemFocusChanged(index)
    }
}
