/*
 * Renders a TV button showing a filled or outlined heart according to isFavorite; the button holds
 * no state, so the caller must flip isFavorite from onClick.
 */
package com.telleto.sflixtv.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme

@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isFavorite: Boolean = false
) {
    // Every scale is 1f, so the button never grows on focus or press.
    Button(
        onClick = onClick,
        modifier = modifier,
        scale = ButtonDefaults.scale(
            focusedScale = 1f,
            pressedScale = 1f,
            disabledScale = 1f,
            focusedDisabledScale = 1f
        )
    ) {
        // A favorite gets the theme's error color; otherwise the icon follows the button's current
        // content color.
        Icon(
            imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
            contentDescription = null,
            tint = if (isFavorite) MaterialTheme.colorScheme.error else LocalContentColor.current
        )
    }
}
