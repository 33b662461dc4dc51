/*
 * Renders one full-size category entry at a fixed 160 dp width for a lazy row. Unlike the compact
 * rail entry, it has no focus or key handling, and clicking calls onCategorySelected even for the
 * already selected index.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class XtreamVodWideCategoryRow(
    private val items: List<VodCategoryItem>,
    private val selectedIndex: Int,
    private val onCategorySelected: (Int) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be within items, or the lookup throws.
        val item = items[index]
        XtreamVodCategoryItem(
            title = item.title,
            isSelected = index == selectedIndex,
            compactMode = false,
            modifier = Modifier.width(160.dp),
            onClick = remember(index, selectedIndex, onCategorySelected, item) { { onCategorySelected(index) } },
        )
    }
}
