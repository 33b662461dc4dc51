/*
 * Zero-argument callback that makes one category index the active, focused and previewed one at
 * once by writing it into three shared int states.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState

class ActivateCategoryAction internal constructor(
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
