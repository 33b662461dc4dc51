/*
 * Draws one selectable text tile, used for category entries and for page buttons, with focus and
 * selection styled separately. Focus comes from an interaction source shared with clickable and
 * drives scale and border. Selection drives the background tint and text colour, and either one
 * makes the text bold.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/**
 * One VOD category: a full-width row of the TV rail in [compactMode], otherwise a chip of the
 * horizontal category row. The selected category is tinted with the primary colour; focus draws
 * the primary border.
 */
@Composable
fun XtreamVodCategoryItem(
    title: String,
    isSelected: Boolean,
    compactMode: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Shared with clickable, so isFocused is the clickable's own focus. Because indication is
    // null, these visuals are the only focus cue.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val primary = MaterialTheme.colorScheme.primary
    val shape = RoundedCornerShape(if (compactMode) 8.dp else 12.dp)
    // The caller's modifier comes first, so its focusRequester and key handlers attach to this
    // tile's clickable focus target. Only compact mode fills the width, matching the rail; chips
    // take their width from the caller or the title. Padding comes last, so it insets the title
    // inside the framed, clickable area.
    Box(
        modifier = modifier
            .then(if (compactMode) Modifier.fillMaxWidth() else Modifier)
            .scale(if (isFocused) 1.04f else 1f)
            .clip(shape)
            .background(
                if (isSelected) primary.copy(alpha = 0.14f)
                else MaterialTheme.colorScheme.surface.copy(alpha = 0.55f)
            )
            .border(
                width = if (isFocused) 2.dp else 1.dp,
                color = if (isFocused) primary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
                shape = shape,
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = if (compactMode) 12.dp else 10.dp),
        contentAlignment = if (compactMode) Alignment.CenterStart else Alignment.Center,
    ) {
        // Held to one line with an ellipsis so long names don't make a rail row or chip taller.
        Text(
            text = title,
            color = if (isSelected) primary else MaterialTheme.colorScheme.onSurface,
            style = if (compactMode) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleMedium,
            fontWeight = if (isFocused || isSelected) FontWeight.Bold else FontWeight.Medium,
            textAlign = if (compactMode) TextAlign.Start else TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
