/*
 * Effect cleanup with nothing to undo, so dispose does nothing.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.runtime.DisposableEffectResult

class PlayerScreenNoOpDisposeA : DisposableEffectResult {
    override fun dispose() {}
}
