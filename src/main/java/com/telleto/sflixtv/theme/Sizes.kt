/*
 * Holds the named dimension set that MaterialTheme.sizes fills in.
 */
package com.telleto.sflixtv.theme

import androidx.compose.ui.unit.Dp

/**
 * As a data class, two separate reads of sizes compare equal even though they are distinct
 * instances.
 */
data class Sizes(
    val poster: Dp,
    val icon: Dp,
    val iconSmall: Dp,
    val iconMedium: Dp,
    val avatar: Dp,
    val borderFocused: Dp,
    val borderSelected: Dp,
    val cornerRadius: Dp,
    val cornerRadiusMedium: Dp,
    val cornerRadiusLarge: Dp
)
