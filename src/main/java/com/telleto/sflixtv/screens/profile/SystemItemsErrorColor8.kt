/*
 * Exposes the theme's error color as a composable getter on an empty private class.
 */
package com.telleto.sflixtv.screens.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme

private class SystemItemsErrorColor8 {
}

private val SystemItemsErrorColor8.invoke: Color
    @Composable
    get() = MaterialTheme.colorScheme.error
