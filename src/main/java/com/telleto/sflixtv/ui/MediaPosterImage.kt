/*
 * Shows a remote image as a poster, loaded asynchronously by Coil from the given URL string, at
 * the theme's poster width and a 2:3 shape.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.tv.material3.MaterialTheme
import coil3.compose.AsyncImage
import com.telleto.sflixtv.theme.sizes

@Composable
fun MediaPosterImage(imageUrl: String, modifier: Modifier = Modifier) {
    // Width is set before aspectRatio, so height is derived from it: a 120dp width gives 180dp.
    // Fit keeps an image with another ratio whole inside that box.
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier
            .width(width = MaterialTheme.sizes.poster)
            .clip(RectangleShape)
            .aspectRatio(2f / 3f),
        contentScale = ContentScale.Fit,
    )
}
