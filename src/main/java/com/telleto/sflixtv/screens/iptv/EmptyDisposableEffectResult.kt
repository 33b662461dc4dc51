/*
 * A DisposableEffectResult whose dispose does nothing, for effects without cleanup.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.runtime.DisposableEffectResult

internal class EmptyDisposableEffectResult : DisposableEffectResult {
    override fun dispose() = Unit
}
