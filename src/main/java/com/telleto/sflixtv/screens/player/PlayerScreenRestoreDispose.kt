/*
 * Effect cleanup that restores the saved screen orientation, lets window content fit the system
 * windows again and shows the status and navigation bars.
 */
package com.telleto.sflixtv.screens.player

import android.app.Activity
import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

class PlayerScreenRestoreDispose(
    private val activity: Activity,
    private val originalOrientation: Int,
    private val window: Window,
) : DisposableEffectResult {
    override fun dispose() {
        // originalOrientation must be read before the orientation is changed, or this restores the
        // changed value.
        activity.requestedOrientation = originalOrientation
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }
}
