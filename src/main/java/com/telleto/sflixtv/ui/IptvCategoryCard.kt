/*
 * Draws a focusable, clickable card for one IPTV category, showing an icon, the category name and
 * its channel count. One MutableInteractionSource feeds the focus state. That state drives the
 * card's scale, shadow elevation, border width and colour, and a small dot indicator. Gaining
 * focus calls onItemFocus, and a click calls onItemClick. Card height, padding, icon size and text
 * styles all switch on isTvDevice(), and a private helper picks the icon drawable from the
 * category name.
 */
package com.telleto.sflixtv.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.IptvCategory
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * The caller's modifier comes first in the chain, so its size or placement rules apply before the
 * scale, shadow and clip added below, and the fixed height is applied last.
 */
@Composable
fun IptvCategoryCard(
    modifier: Modifier = Modifier,
    category: IptvCategory,
    onItemFocus: (IptvCategory) -> Unit = {},
    onItemClick: (IptvCategory) -> Unit = {},
) {
    // This same source is passed to clickable below, so the focus that clickable reports is what
    // isFocused observes. It is remembered so it survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Scales between 1.0 and 1.08, so a 180dp TV card looks about 194dp tall when focused. Scaling
    // only changes drawing, not layout, so neighbouring cards are not pushed aside.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.08f else 1f,
        label = "category_card_scale"
    )

    // The focused border uses the full primary colour, while the idle border is surfaceVariant at
    // 30% opacity so it barely shows against the gradient.
    val borderColor = if (isFocused) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
    }

    // Animated as a plain float (2 when idle, 12 when focused) and turned into dp only at the
    // shadow modifier.
    val elevation by animateFloatAsState(
        targetValue = if (isFocused) 12f else 2f,
        label = "category_card_elevation"
    )

    // Keyed on isFocused, so the effect restarts on every focus change but reports only the change
    // into focus. Losing focus calls nothing.
    LaunchedEffect(isFocused) {
        if (isFocused) {
            onItemFocus(category)
        }
    }

    // Get channel count
    val channelCount = category.channels?.size ?: 0
    // A null name shows as "Unknown", which also sends getCategoryIcon to its fallback drawable. A
    // null channel list gives a count of 0 above, shown as "+0 Channels".
    val categoryName = category.name ?: "Unknown"

    // Modern card design with gradient background
    Box(
        modifier = modifier
            .scale(scale)
            .shadow(
                elevation = elevation.dp,
                shape = RoundedCornerShape(16.dp),
                clip = false
            )
            .clip(RoundedCornerShape(16.dp))
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.8f),
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
                    )
                ),
                shape = RoundedCornerShape(16.dp)
            )
            .border(
                width = if (isFocused) 3.dp else 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null) {
                // With indication set to null there is no ripple, so the scale, border and dot
                // driven by focus are the only visual feedback.
                onItemClick(category)
            }
            .height(if (isTvDevice()) 180.dp else 140.dp)
    ) {
        // SpaceBetween pins the icon row to the top and the name and count to the bottom of the
        // fixed-height card, with any spare height between them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(if (isTvDevice()) 24.dp else 16.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Top section with icon and status
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Category icon with modern design
                Icon(
                    painter = painterResource(
                        id = getCategoryIcon(categoryName)
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(if (isTvDevice()) 48.dp else 36.dp),
                    tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
                )

                // Focus indicator
                if (isFocused) {
                    // A 12dp box with a 6dp corner radius draws as a circle, and it is shown only
                    // while the card has focus.
                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .background(
                                MaterialTheme.colorScheme.primary,
                                RoundedCornerShape(6.dp)
                            )
                    )
                }
            }

            // Sets the smallest gap between the top and bottom sections. On short cards it keeps
            // them apart when SpaceBetween has no spare room to share.
            Spacer(modifier = Modifier.height(if (isTvDevice()) 16.dp else 8.dp))

            // Bottom section with name and channel count
            Column(
                verticalArrangement = Arrangement.spacedBy(if (isTvDevice()) 8.dp else 4.dp)
            ) {
                // Category name
                Text(
                    text = categoryName,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = if (isTvDevice()) {
                        MaterialTheme.typography.headlineSmall
                    } else {
                        MaterialTheme.typography.titleMedium
                    }
                )

                // Channel count with modern badge style
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The count is shown with a plus sign, so 25 channels displays as "+25".
                    Text(
                        text = "+$channelCount",
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Medium,
                        style = if (isTvDevice()) {
                            MaterialTheme.typography.titleMedium
                        } else {
                            MaterialTheme.typography.titleSmall
                        }
                    )
                    // Only a count of exactly 1 takes the singular, so both 0 and 2 show
                    // "Channels".
                    Text(
                        text = if (channelCount == 1) "Channel" else "Channels",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = if (isTvDevice()) {
                            MaterialTheme.typography.bodyLarge
                        } else {
                            MaterialTheme.typography.bodyMedium
                        }
                    )
                }
            }
        }
    }
}

// Helper function to get category icons
private fun getCategoryIcon(categoryName: String): Int {
    // Matches the whole name without regard to case, so "Sports" gets ic_star but "Sports HD"
    // falls to the else branch. Several names share a drawable, and any name not listed gets
    // ic_menu_tv.
    return when (categoryName.lowercase()) {
        "movies" -> R.drawable.ic_menu_movie
        "sports" -> R.drawable.ic_star
        "kids" -> R.drawable.ic_favorite_disable
        "news" -> R.drawable.ic_menu_search
        "local" -> R.drawable.ic_menu_tv
        "music" -> R.drawable.ic_star
        "entertainment" -> R.drawable.ic_menu_tv
        "international" -> R.drawable.ic_menu_tv
        else -> R.drawable.ic_menu_tv
    }
}
