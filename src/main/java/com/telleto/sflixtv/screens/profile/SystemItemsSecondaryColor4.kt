/*
 * Supplies the current theme's secondary color via a composable getter attached to an empty class.
 */
package com.telleto.sflixtv.screens.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme

private class SystemItemsSecondaryColor4 {
}

private val SystemItemsSecondaryColor4.invoke: Color
    @Composable
    get() = MaterialTheme.colorScheme.secondary
