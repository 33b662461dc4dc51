/*
 * Focus-change listener that records this row's index as the focused category when it gains focus;
 * losing focus changes nothing.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

class FocusedCategoryFocusListener internal constructor(
    private val index: Int,
    private val focusedCategoryIndex: MutableIntState,
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            focusedCategoryIndex.intValue = index
        }
    }
}
