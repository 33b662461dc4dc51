/*
 * Undoes the player screen's window changes when the Compose effect is disposed. It restores the
 * saved orientation, lets content fit system windows again, drops keep-screen-on and shows the
 * system bars again.
 */
package com.telleto.sflixtv.screens.iptv

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

internal class RestoreWindowDisposable(
    private val activity: Activity,
    private val originalOrientation: Int,
    private val window: Window,
) : DisposableEffectResult {
    override fun dispose() {
        activity.requestedOrientation = originalOrientation
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // systemBars covers both the status bar and the navigation bar.
        insetsController.show(WindowInsetsCompat.Type.systemBars())
    }
}
