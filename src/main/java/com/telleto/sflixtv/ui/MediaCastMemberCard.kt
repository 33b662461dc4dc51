/*
 * Renders a focusable, clickable TV card for one cast member, showing a circular photo above a
 * centered name. One interaction source feeds both the click handling and the focus state. Focus
 * sets the card's border color and calls the focus callback each time focus is gained. Clicks and
 * long clicks pass the same People value back to the caller.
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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing

/**
 * The People object goes unchanged to all three callbacks, and each callback defaults to a no-op,
 * so callers supply only the ones they need.
 */
@Composable
fun MediaCastMemberCard(
    modifier: Modifier = Modifier,
    cast: People,
    onItemFocus: (People) -> Unit = {},
    onItemClick: (People) -> Unit = {},
    onItemLongClick: (People) -> Unit = {}
) {
    // remember keeps one source across recompositions; a new source on each recomposition would
    // drop the tracked focus and reset isFocused.
    val interactionSource = remember { MutableInteractionSource() }
    // This same source is handed to combinedClickable below, so focus changes from D-pad
    // navigation arrive here as state updates.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Highlight card if focused
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent

    // Keyed on isFocused, the effect restarts on every change, and the check lets only a gain of
    // focus call onItemFocus; losing focus, or a first composition while unfocused, does nothing.
    LaunchedEffect(isFocused) {
        if (isFocused) onItemFocus(cast)
    }

    // Background and border share shapes.small so the highlight follows the card's corners;
    // indication is null, so the border color is the only visual feedback for focus and presses.
    Box(
        modifier = modifier
            .background(
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
                MaterialTheme.shapes.small
            )
            .border(
                MaterialTheme.sizes.borderFocused,
                borderColor,
                MaterialTheme.shapes.small
            )
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onItemClick(cast) },
                onLongClick = { onItemLongClick(cast) }
            )
    ) {
        // The gap between photo and name is the small spacing minus 2 dp; if small were 8 dp, the
        // gap would be 6 dp.
        Column(
            modifier = Modifier.padding(
                MaterialTheme.spacing.small
            ),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small - 2.dp)
        ) {
            // The Circular Image
            AsyncImage(
                model = cast.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)// Keep circle regardless of screen width
                    .clip(CircleShape)
                    .border(
                        MaterialTheme.sizes.borderFocused,
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
                        CircleShape
                    )
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                placeholder = painterResource(R.drawable.ic_person_placeholder),
                error = painterResource(R.drawable.ic_person_placeholder),
                contentScale = ContentScale.Crop
            )

            // fillMaxWidth lets TextAlign.Center center the name across the card's full width, and
            // names needing more than two lines end in an ellipsis.
            Text(
                text = cast.name,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = MaterialTheme.spacing.xSmall,
                        horizontal = 0.dp
                    ),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
