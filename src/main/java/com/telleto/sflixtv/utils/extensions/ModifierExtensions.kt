package com.telleto.sflixtv.utils.extensions

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * Applies clickable behavior only when the app is NOT running on a TV device.
 * On TV the modifier is returned unchanged.
 *
 * Usage:
 *   Modifier.clickableOnMobile(interactionSource = src, indication = null) { action() }
 */
@Composable
fun Modifier.clickableOnMobile(
    interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
    indication: Indication? = null,
    onClick: () -> Unit,
): Modifier {
    // Reading LocalContext ties this modifier to composition.
    val context = LocalContext.current
    // On TV, focus and key handling take the place of clicks.
    return if (!context.isTvDevice()) {
        clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = onClick
        )
    } else {
        // The unchanged modifier means taps do nothing on TV.
        this
    }
}
