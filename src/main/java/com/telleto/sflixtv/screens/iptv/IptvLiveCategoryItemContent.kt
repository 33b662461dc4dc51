/*
 * Renders one live category entry of a lazy list at a fixed 160 dp width. It looks up the category
 * by index and passes its title, channel count, active flag and a click handler to CategoryItem.
 * The three index holders are shared with the caller.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class IptvLiveCategoryItemContent(
    private val items: List<LiveCategory>,
    private val activeIndex: MutableIntState,
    private val focusedCategoryIndex: MutableIntState,
    private val previewIndex: MutableIntState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if the index is outside items.
        val category = items[index]
        val title = category.title
        val count = category.channels.size
        // Reading intValue here recomposes the entry whenever the active index changes.
        val isActive = index == activeIndex.intValue

        CategoryItem(
            title = title,
            channelCount = count,
            isActive = isActive,
            isTv = false,
            modifier = Modifier.width(160.dp),
            onClick = remember(activeIndex, index, focusedCategoryIndex, previewIndex) {
                CategoryClickHandler(
                    index = index,
                    activeIndex = activeIndex,
                    focusedCategoryIndex = focusedCategoryIndex,
                    previewIndex = previewIndex
                )
            }
        )
    }
}
