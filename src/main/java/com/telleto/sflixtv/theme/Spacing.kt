/*
 * Holds the spacing scale that MaterialTheme.spacing returns.
 */
package com.telleto.sflixtv.theme

import androidx.compose.ui.unit.Dp

data class Spacing(
     val xSmall: Dp,
     val small: Dp,
     val medium: Dp,
     val large: Dp,
     val xLarge: Dp,
     val xxLarge: Dp
)
