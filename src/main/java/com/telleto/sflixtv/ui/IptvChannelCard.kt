/*
 * Draws one live-channel tile as a single row: a 56 dp logo square, a text column and an optional
 * heart. Focus is read from the same interaction source that is passed to combinedClickable, so
 * the highlight follows the element that receives clicks and long presses. The highlight is a 1.03
 * scale, an opaque container, a primary border and a bold name. Favourite status and its toggling
 * both come from the caller, so the card keeps no state of its own beyond that interaction source.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.model.film.IptvChannel
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing

/**
 * Live channel tile: logo, name and group, and a heart when the channel is a favourite. A click
 * plays the channel; a long press toggles the favourite.
 */
@Composable
fun IptvChannelCard(
    channel: IptvChannel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isFavorite: Boolean = false,
    onToggleFavorite: () -> Unit = {},
) {
    // Remembered so the same source survives recomposition; a new source on each pass would lose
    // the focus interactions that collectIsFocusedAsState reads.
    val interactionSource = remember { MutableInteractionSource() }
    // True while a focus interaction from this source is active; every focus-dependent colour,
    // scale and weight below is recomputed from it.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = MaterialTheme.shapes.medium
    // Unfocused tiles use the same surface colour at 40% alpha, so only the focused tile appears
    // fully opaque.
    val containerColor = if (isFocused) {
        MaterialTheme.colorScheme.surfaceVariant
    } else {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
    }
    // The border is always drawn at borderFocused width and only its colour turns transparent, so
    // gaining focus never changes the tile's size or shifts its content.
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent

    // Scale comes before clip, background and border, so all three grow together by 3% on focus.
    // The clickable comes before padding, so the whole padded tile is the focus and click target.
    // With indication null there is no ripple, and focus shows only through these colours and the
    // scale.
    Row(
        modifier = modifier
            .scale(if (isFocused) 1.03f else 1f)
            .clip(shape)
            .background(containerColor)
            .border(MaterialTheme.sizes.borderFocused, borderColor, shape)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
                onLongClick = onToggleFavorite,
            )
            .padding(MaterialTheme.spacing.small),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 56 dp square on the surface colour, so rows line up whether a logo, the glyph or
        // a still-loading image sits inside.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(MaterialTheme.shapes.small)
                .background(MaterialTheme.colorScheme.surface),
            contentAlignment = Alignment.Center,
        ) {
            // Channels without a logo show a live-TV glyph instead of an empty square.
            if (channel.logo.isNullOrBlank()) {
                Icon(
                    imageVector = Icons.Filled.LiveTv,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                // Fit keeps the whole logo visible without cropping. The padding sits inside the
                // 56 dp size, so the image draws at 56 dp minus twice xSmall.
                AsyncImage(
                    model = channel.logo,
                    contentDescription = channel.name,
                    modifier = Modifier
                        .size(56.dp)
                        .padding(MaterialTheme.spacing.xSmall),
                    contentScale = ContentScale.Fit,
                )
            }
        }
        // weight(1f) gives the text all the width left after the logo and the optional heart, so a
        // long name is ellipsized instead of pushing the heart off the tile.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // A null name shows as empty text; the weight switches from Medium to Bold on focus.
            Text(
                text = channel.name.orEmpty(),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The group line appears only for a non-null, non-blank group; otherwise the name
            // stands alone rather than above an empty line.
            channel.group?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The heart shows only what isFavorite says; a long press calls onToggleFavorite, and the
        // heart changes only when the caller recomposes with the new value.
        if (isFavorite) {
            Icon(
                imageVector = Icons.Filled.Favorite,
                contentDescription = null,
                modifier = Modifier.size(MaterialTheme.sizes.icon),
                tint = MaterialTheme.colorScheme.error,
            )
        }
    }
}
