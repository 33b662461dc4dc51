/*
 * Draws a small filled circle for separating inline items, using the theme's onSurface color at
 * full opacity unless another color is passed.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme

@Composable
fun DotSeparator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 1f)
) {
    // Padding precedes clip and background, so the 4dp side gaps stay transparent and only the
    // inner 4dp square is rounded and filled, giving a 12dp by 4dp footprint.
    Box(
        modifier
            .padding(horizontal = 4.dp)
            .clip(CircleShape)
            .background(color)
            .size(4.dp)
    )
}
