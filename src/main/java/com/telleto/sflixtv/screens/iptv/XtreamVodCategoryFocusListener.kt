/*
 * Stores a category row's index in shared state each time that row gains focus.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

private class XtreamVodCategoryFocusListener(
    private val index: Int,
    private val focusedCategoryIndex: MutableIntState
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        if (it.isFocused) focusedCategoryIndex.intValue = index
    }
}
