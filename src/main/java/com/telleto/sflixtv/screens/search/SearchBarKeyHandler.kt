/*
 * Key handler for the search bar that acts only on key-down events: D-pad Left sends focus to the
 * search field, and D-pad Down moves focus downward.
 */
package com.telleto.sflixtv.screens.search

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

internal class SearchBarKeyHandler(
    private val searchFieldFocusRequester: FocusRequester,
    private val focusManager: FocusManager
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        // Acting only on key-down keeps a single press, which also sends a key-up, from moving
        // focus twice.
        if (native.action != AndroidKeyEvent.ACTION_DOWN) return false
        return when (native.keyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                searchFieldFocusRequester.requestFocus()
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                focusManager.moveFocus(FocusDirection.Down)
                true
            }
            else -> false
        }
    }
}
