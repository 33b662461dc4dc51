/*
 * Returns the secondary color of the enclosing TV Material theme, readable only inside a
 * composable call.
 */
package com.telleto.sflixtv.screens.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme

internal object ProfileAccountSecondaryColor3 {
    @Composable
    operator fun invoke(): Color = MaterialTheme.colorScheme.secondary
}
