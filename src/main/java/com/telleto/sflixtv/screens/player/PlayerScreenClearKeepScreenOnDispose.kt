/*
 * Compose effect cleanup that clears the window's keep-screen-on flag, so the display can sleep
 * again once the effect leaves composition.
 */
package com.telleto.sflixtv.screens.player

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class PlayerScreenClearKeepScreenOnDispose(
    private val activity: Activity,
) : DisposableEffectResult {
    override fun dispose() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
