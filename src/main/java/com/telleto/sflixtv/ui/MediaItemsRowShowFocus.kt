/*
 * Builds the focus action for one Show. It first runs the plain focus handler, then records the
 * item's id under the row key in the focus restoration manager, and finally passes the stored
 * position to the positioned handler. Both handlers are read from State when focus arrives, so the
 * latest ones are used.
 */
package com.telleto.sflixtv.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.id
import com.telleto.sflixtv.utils.focus.FocusRestorationManager

private class MediaItemsRowShowFocus(
    private val item: Show,
    private val focusRestorationManager: FocusRestorationManager,
    private val effectiveRowKey: String,
    private val positionRef: PositionRef,
    private val currentOnItemFocus: State<(Show) -> Unit>,
    private val currentOnItemFocusWithPosition: State<((Show, Offset) -> Unit)?>,
) : () -> Unit {
    override fun invoke() {
        currentOnItemFocus.value(item)
        focusRestorationManager.onItemFocused(effectiveRowKey, item.id)
        // Nothing is reported when positionRef holds no position yet or when no positioned handler
        // is set; the other two steps still run.
        positionRef.value?.let { position ->
            currentOnItemFocusWithPosition.value?.invoke(item, position)
        }
    }
}

internal fun itemOnItemFocus(
    item: Show,
    focusRestorationManager: FocusRestorationManager,
    effectiveRowKey: String,
    positionRef: PositionRef,
    currentOnItemFocus: State<(Show) -> Unit>,
    currentOnItemFocusWithPosition: State<((Show, Offset) -> Unit)?>,
): () -> Unit = MediaItemsRowShowFocus(
    item, focusRestorationManager, effectiveRowKey, positionRef,
    currentOnItemFocus, currentOnItemFocusWithPosition,
)
