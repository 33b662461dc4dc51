/*
 * Draws one compact entry of the category rail in a lazy list and ties it into the focus system.
 * Every entry registers railRequesters[index], and the selected entry also carries
 * screenFocusRequester. A click or a confirm key on an entry other than the selected one calls
 * onCategorySelected. It then sets pendingGridFocus when itemsInlined is not empty, or else resets
 * lastFocusedItemIndex to -1. Acting on the entry that is already selected changes nothing.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/** Category rail entry; records `focusedCategoryIndex` whenever it gains focus. */
private class XtreamVodBrowserCategoryRow(
    private val itemsInlined: List<*>,
    private val lastFocusedItemIndex: MutableIntState,
    private val onCategorySelected: (Int) -> Unit,
    private val pendingGridFocus: MutableState<Boolean>,
    private val items: List<VodCategoryItem>,
    private val railRequesters: List<FocusRequester>,
    private val screenFocusRequester: FocusRequester,
    private val selectedIndex: Int,
    private val focusedCategoryIndex: MutableIntState,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be valid for both items and railRequesters, or the lookups throw.
        val category = items[index]
        val isSelected = index == selectedIndex
        XtreamVodCategoryItem(
            title = category.title,
            isSelected = isSelected,
            compactMode = true,
            modifier =
                Modifier
                    .focusRequester(focusRequester = railRequesters[index])
                    .then(
                        if (index == selectedIndex) {
                            // Only the selected entry takes the screen-level requester, so
                            // requesting it focuses the current category.
                            Modifier.focusRequester(screenFocusRequester)
                        } else {
                            Modifier
                        },
                    ).onFocusChanged(
                        remember(focusedCategoryIndex, index) {
                            { state: FocusState -> if (state.isFocused) focusedCategoryIndex.intValue = index }
                        },
                    ).onPreviewKeyEvent(
                        onPreviewKeyEvent =
                            remember(itemsInlined, index, selectedIndex, lastFocusedItemIndex, onCategorySelected, category) {
                                // Returning true consumes the key, while false lets it pass on to
                                // the entry's normal handling.
                                onKey@{ event: KeyEvent ->
                                    if (event.type != KeyEventType.KeyDown) return@onKey false
                                    when (event.key) {
                                        Key.Enter, Key.NumPadEnter, Key.DirectionCenter -> {
                                            // Confirm on the already selected entry is left
                                            // unconsumed and reaches normal click handling, which
                                            // skips it as well.
                                            val navigated = index != selectedIndex
                                            if (!navigated) return@onKey false
                                            onCategorySelected(index)
                                            // With inlined items present, grid focus is deferred
                                            // through pendingGridFocus; with none, the remembered
                                            // grid position is cleared to -1.
                                            if (itemsInlined.isNotEmpty()) {
                                                pendingGridFocus.value = true
                                            } else {
                                                lastFocusedItemIndex.intValue = -1
                                            }
                                            // Consuming the key here keeps the same press from
                                            // also firing onClick and selecting twice.
                                            true
                                        }

                                        else -> {
                                            // Directional and other keys pass through to default
                                            // focus handling.
                                            false
                                        }
                                    }
                                }
                            },
                    ),
            onClick =
                remember(category, index, selectedIndex, itemsInlined, lastFocusedItemIndex, onCategorySelected) {
                    {
                        // This follows the same steps as the confirm-key path: with selectedIndex
                        // 2, clicking entry 2 does nothing and clicking entry 4 selects 4.
                        if (index != selectedIndex) {
                            onCategorySelected(index)
                            if (itemsInlined.isNotEmpty()) {
                                pendingGridFocus.value = true
                            } else {
                                lastFocusedItemIndex.intValue = -1
                            }
                        }
                    }
                },
        )
    }
}
