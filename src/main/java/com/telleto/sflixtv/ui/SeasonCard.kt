/*
 * Draws a season card: a rounded tile with optional cropped artwork and a title of up to two lines
 * over a dark fade at its bottom. Focus comes from the clickable's interaction source and shows
 * only as the border. Each time focus is gained, onFocus is called with no position.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing

/**
 * Season poster with its [title] over a dark fade at the bottom; an empty [image] leaves the
 * plain card background.
 */
@Composable
fun SeasonCard(
    image: String,
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    onFocus: () -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent
    val shape = MaterialTheme.shapes.small

    // Runs on every focus change but calls onFocus only on gaining focus, so the first, unfocused
    // composition does nothing.
    LaunchedEffect(isFocused) {
        if (isFocused) onFocus()
    }

    // The Box sets no size of its own, so the card's width and height come from [modifier].
    // Clipping first keeps the background, artwork and border inside the rounded shape. With no
    // indication, the border is the only focus highlight.
    Box(
        modifier = modifier
            .clip(shape)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
            .border(MaterialTheme.sizes.borderFocused, borderColor, shape)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
                onLongClick = onLongClick,
            ),
    ) {
        // The check is on emptiness only, so a blank but non-empty string is still passed to
        // AsyncImage.
        if (image.isNotEmpty()) {
            AsyncImage(
                model = image,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The gradient covers only the title's own strip, from transparent at its top to the scrim
        // at 85% at its bottom, so the white text stays readable over bright artwork.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, MaterialTheme.colorScheme.scrim.copy(alpha = 0.85f)),
                    ),
                )
                .padding(MaterialTheme.spacing.small),
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
            color = Color.White,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
