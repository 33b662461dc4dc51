/*
 * Draws one focusable poster tile and drives all of its focus styling from a single interaction
 * source. The source is shared with clickable, so the focus state it collects is the clickable's
 * own. Scale, border colour and title weight all follow that state, and indication is null, so no
 * other highlight is drawn.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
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

/**
 * Poster card of an Xtream movie, series or episode: the image at [aspectRatio] (2:3 posters by
 * default, 16:9 for episodes), the title and the [year] line under it. Focus scales the image and
 * draws the primary border; a click calls [onClick].
 */
@Composable
fun XtreamPosterCard(
    title: String,
    imageUrl: String?,
    year: String?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    aspectRatio: Float = 2f / 3f,
) {
    // Remembered so that clickable and the focus collector keep sharing one source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(10.dp)
    // The caller's modifier comes before clickable, so a focusRequester or onFocusChanged passed
    // in attaches to the clickable's focus target, which the episode and VOD grids rely on.
    Column(
        modifier = modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Scale comes before clip, background and border, so the whole framed image grows by 5% on
        // focus. The width fills the grid cell and aspectRatio derives the height: 2:3 at 120dp
        // wide gives 180dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .scale(if (isFocused) 1.05f else 1f)
                .clip(shape)
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
                .border(2.dp, if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent, shape),
            contentAlignment = Alignment.Center,
        ) {
            // Items without artwork show a placeholder glyph instead of an empty frame.
            if (imageUrl.isNullOrBlank()) {
                Icon(
                    imageVector = Icons.Default.Movie,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                // Crop fills the frame at its aspect ratio, trimming artwork of another shape
                // instead of letterboxing it.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // Held to one line with an ellipsis so a long title doesn't make its card taller.
        Text(
            text = title,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (isFocused) FontWeight.SemiBold else FontWeight.Normal,
            color = if (isFocused) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A null or blank year adds no line at all.
        if (!year.isNullOrBlank()) {
            Text(
                text = year,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
