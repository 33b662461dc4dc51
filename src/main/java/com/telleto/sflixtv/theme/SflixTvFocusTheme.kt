/*
 * Declares top-level shape and dimension constants that sit apart from the MaterialTheme extension
 * scales.
 */
package com.telleto.sflixtv.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ShapeDefaults

val SflixTvCardShape: CornerBasedShape = ShapeDefaults.ExtraSmall
val SflixTvButtonShape: CornerBasedShape = ShapeDefaults.ExtraSmall
/**
 * This matches sizes.icon at 20 dp but is a separate value, so changing one leaves the other as it
 * is.
 */
val IconSize: Dp = 20.dp
/**
 * This is wider than sizes.borderFocused, which is 2 dp.
 */
val SflixTvBorderWidth: Dp = 3.dp
val SflixTvBottomListPadding: Dp = 28.dp
