/*
 * Supplies MaterialTheme's tertiaryContainer color through a composable extension getter on an
 * empty private class.
 */
package com.telleto.sflixtv.screens.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme

private class PlaybackItemsTertiaryContainerColor8 {
}

private val PlaybackItemsTertiaryContainerColor8.invoke: Color
    @Composable
    get() = MaterialTheme.colorScheme.tertiaryContainer
