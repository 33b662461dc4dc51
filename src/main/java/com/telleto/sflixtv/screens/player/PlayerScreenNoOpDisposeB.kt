/*
 * A second empty effect cleanup whose dispose does nothing.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.runtime.DisposableEffectResult

class PlayerScreenNoOpDisposeB : DisposableEffectResult {
    override fun dispose() {}
}
