/*
 * Key handler for a category row: a Right-arrow key-down on a category with channels previews that
 * category and queues grid focus for its key.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class PreviewKeyHandler internal constructor(
    private val category: LiveCategory,
    private val index: Int,
    private val previewIndex: MutableIntState,
    private val pendingGridFocusKey: MutableState<String?>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Returning true consumes the event. Key-up events, other keys and empty categories return
        // false and pass the event on.
        return if (event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionRight &&
            category.channels.isNotEmpty()
        ) {
            previewIndex.intValue = index
            pendingGridFocusKey.value = category.key
            true
        } else {
            false
        }
    }
}
