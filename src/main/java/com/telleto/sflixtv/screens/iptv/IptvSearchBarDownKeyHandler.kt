/*
 * Calls onDownPressed and consumes D-pad Down on key-down. Key-up events and all other keys return
 * false and keep propagating.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.ui.input.key.KeyEvent

class IptvSearchBarDownKeyHandler(
    private val onDownPressed: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return false
        if (keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
            onDownPressed()
            return true
        }
        return false
    }
}
