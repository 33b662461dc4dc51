/*
 * Click callback for a category row that sets the active, focused and preview indices to this
 * row's index and may also queue focus for the channel grid.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class CategoryClickAction internal constructor(
    private val index: Int,
    private val category: LiveCategory,
    private val activeIndex: MutableIntState,
    private val focusedCategoryIndex: MutableIntState,
    private val previewIndex: MutableIntState,
    private val pendingGridFocusKey: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        activeIndex.intValue = index
        focusedCategoryIndex.intValue = index
        previewIndex.intValue = index
        // Only a category with channels sets the pending grid focus key; an empty one leaves the
        // previous value untouched.
        if (category.channels.isNotEmpty()) {
            pendingGridFocusKey.value = category.key
        }
    }
}
