/*
 * Supplies the current theme's tertiary color via a composable getter attached to an empty class.
 */
package com.telleto.sflixtv.screens.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme

private class PlaybackItemsTertiaryColor5 {
}

private val PlaybackItemsTertiaryColor5.invoke: Color
    @Composable
    get() = MaterialTheme.colorScheme.tertiary
