/*
 * Click action for one category row. Clicking the current category only requests grid focus.
 * Choosing another category resets the grid position to the first item, requests focus and reports
 * the new category id.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.telleto.sflixtv.model.film.XtreamMediaItem

private class XtreamVodCategoryClick(
    private val category: VodCategoryItem,
    private val index: Int,
    private val selectedIndex: Int,
    private val items: List<XtreamMediaItem>,
    private val onCategorySelected: (String?) -> Unit,
    private val pendingGridFocus: MutableState<Boolean>,
    private val lastFocusedItemIndex: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // The "__all__" id is reported as null.
        val selected = category.id.takeIf { it != "__all__" }
        when {
            index == selectedIndex -> {
                // With no items there is nothing to focus, so the request is set to false.
                pendingGridFocus.value = items.isNotEmpty()
            }

            else -> {
                lastFocusedItemIndex.value = 0
                pendingGridFocus.value = true
                onCategorySelected(selected)
            }
        }
    }
}
