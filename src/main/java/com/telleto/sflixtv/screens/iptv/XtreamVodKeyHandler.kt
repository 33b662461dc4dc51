/*
 * Handles the Right key on a category row to move focus into the grid. On key-down it first
 * switches to this category if the category isn't already selected, then requests grid focus and
 * consumes the event. Other keys, key-up events, and an already selected category with no items
 * return false.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.telleto.sflixtv.model.film.XtreamMediaItem

private class XtreamVodKeyHandler(
    private val items: List<XtreamMediaItem>,
    private val index: Int,
    private val selectedIndex: Int,
    private val onCategorySelected: (String?) -> Unit,
    private val category: VodCategoryItem,
    private val lastFocusedItemIndex: MutableIntState,
    private val pendingGridFocus: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown || event.key != Key.DirectionRight) return false
        // Moving right hands focus to the grid, switching category first if needed.
        return if (items.isNotEmpty() || index != selectedIndex) {
            if (index != selectedIndex) {
                // A newly chosen category starts at its first item.
                lastFocusedItemIndex.value = 0
                onCategorySelected(category.id.takeIf { it != "__all__" })
            }
            pendingGridFocus.value = true
            true
        } else {
            // The row is already selected and items is empty, so the event is not consumed and
            // propagates.
            false
        }
    }
}
