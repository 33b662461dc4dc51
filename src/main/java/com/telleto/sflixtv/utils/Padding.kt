package com.telleto.sflixtv.utils

import androidx.compose.ui.unit.Dp

/**
 * Content insets of a screen, one value per side.
 */
data class Padding(
    val start: Dp,
    val top: Dp,
    val end: Dp,
    val bottom: Dp,
)
