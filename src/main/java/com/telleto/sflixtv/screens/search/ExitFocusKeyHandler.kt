/*
 * Key handler that calls onExitFocus and consumes the event only on a D-pad Up key-down; every
 * other key or action passes through unconsumed.
 */
package com.telleto.sflixtv.screens.search

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.input.key.KeyEvent

internal class ExitFocusKeyHandler(
    private val onExitFocus: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        return if (native.action == AndroidKeyEvent.ACTION_DOWN && native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_UP) {
            onExitFocus()
            true
        } else {
            false
        }
    }
}
