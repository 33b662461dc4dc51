/*
 * Reports whether the app runs on a television by checking the configuration's UI mode type; the
 * composable form takes the Context from composition.
 */
package com.telleto.sflixtv.utils.device

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

fun Context.isTvDevice(): Boolean {
    val uiModeManager = this.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
    return uiModeManager == Configuration.UI_MODE_TYPE_TELEVISION
}

@Composable
fun isTvDevice(): Boolean {
    val context = LocalContext.current
    return context.isTvDevice()
}
