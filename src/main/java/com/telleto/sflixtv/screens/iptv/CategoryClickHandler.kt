package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState

/**
 * Click on a category of the horizontal (touch) category row: the category becomes active, focused
 * and previewed at once; focus stays in the row.
 */
class CategoryClickHandler internal constructor(
    private val index: Int,
    private val activeIndex: MutableIntState,
    private val focusedCategoryIndex: MutableIntState,
    private val previewIndex: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        activeIndex.intValue = index
        focusedCategoryIndex.intValue = index
        previewIndex.intValue = index
    }
}
