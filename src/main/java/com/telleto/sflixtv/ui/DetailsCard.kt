package com.telleto.sflixtv.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/**
 * Landscape (16:9) card for a row, drawn like PosterCard, with the description under the subtitle
 * line when [showDescription] is set (at most [maxLines] lines). [showRating] false leaves the
 * rating out. It has no long-click action.
 */
@Composable
fun DetailsCard(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    title: String,
    subtitle: String,
    rating: Double?,
    isTvShow: Boolean,
    onClick: () -> Unit,
    onFocus: (CardFocusInfo) -> Unit = {},
    description: String? = null,
    maxLines: Int = 2,
    showDescription: Boolean = false,
    showRating: Boolean = true,
    animationIndex: Int = 0,
    badgeInfo: BadgeInfo? = null,
) {
    // Passing null when showRating is false gives RowCard the same input as an item with no
    // rating. Long click is passed as null, not as a no-op lambda.
    RowCard(
        modifier = modifier,
        width = 240.dp,
        imageAspectRatio = 16f / 9f,
        imageUrl = imageUrl,
        title = title,
        subtitle = subtitle,
        rating = if (showRating) rating else null,
        isTvShow = isTvShow,
        onClick = onClick,
        onLongClick = null,
        onFocus = onFocus,
        animationIndex = animationIndex,
        badgeInfo = badgeInfo,
    ) {
        // A null or blank description adds no Text at all, so no empty line is drawn under the
        // subtitle.
        if (showDescription && !description.isNullOrBlank()) {
            Text(
                text = description,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
