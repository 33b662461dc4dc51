/*
 * Draws a trailer card without an image: a tinted box with a centred play icon and the trailer's
 * title along the bottom. Focus is read from the interaction source that the clickable modifier
 * reports into. That one state drives the border colour, the icon tint and the onFocus call.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.model.film.Trailer
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing

/**
 * The trailer's card: a plain placeholder with a play glyph and the trailer title (no still is
 * fetched from YouTube's image host).
 */
@Composable
fun YouTubeThumbnail(
    modifier: Modifier = Modifier,
    trailer: Trailer,
    onFocus: (Trailer) -> Unit = {},
    onItemClick: (Trailer) -> Unit = {},
) {
    // Shared with clickable below; without it, isFocused would never change.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = MaterialTheme.shapes.small
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent

    // Restarts on every focus change but reports only gaining focus; losing focus calls nothing.
    LaunchedEffect(isFocused) {
        if (isFocused) onFocus(trailer)
    }

    // Clip comes first, so the background is rounded. Indication is null, so the border and tint
    // are the only signs of focus.
    Box(
        modifier = modifier
            .clip(shape)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
            .border(MaterialTheme.sizes.borderFocused, borderColor, shape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onItemClick(trailer) },
            ),
    ) {
        // Primary tint when focused, white otherwise, following the same focus state as the
        // border.
        Icon(
            imageVector = Icons.Filled.PlayCircle,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(48.dp),
            tint = if (isFocused) MaterialTheme.colorScheme.primary else Color.White,
        )
        // A gradient from transparent to 85% scrim sits behind the title, which is limited to one
        // line ending in an ellipsis.
        Text(
            text = trailer.title,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, MaterialTheme.colorScheme.scrim.copy(alpha = 0.85f)),
                    ),
                )
                .padding(MaterialTheme.spacing.small),
            style = MaterialTheme.typography.bodySmall,
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
