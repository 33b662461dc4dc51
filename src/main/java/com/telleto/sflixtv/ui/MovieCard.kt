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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.WatchItem
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.MediaItemDisplayType
import com.telleto.sflixtv.utils.extensions.toSingleDecimalPlace

/**
 * Movie card for rows and grids: the poster alone in the POSTER variant, the poster with the
 * title and the year and rating under it in the DETAILS variant. Each callback gets the movie.
 */
@Composable
fun MovieCard(
    modifier: Modifier = Modifier,
    movie: Movie,
    mediaItemVariant: MediaItemDisplayType = MediaItemDisplayType.DETAILS,
    onFocus: (Movie) -> Unit = {},
    onClick: (Movie) -> Unit = {},
    onLongClick: (Movie) -> Unit = {},
) {
    // The poster is preferred, and the banner is used only when poster is null. The callbacks are
    // wrapped so each one receives this movie.
    MediaShowCard(
        modifier = modifier,
        show = movie,
        imageUrl = movie.poster ?: movie.banner,
        watchHistory = movie.watchHistory,
        variant = mediaItemVariant,
        onFocus = { onFocus(movie) },
        onClick = { onClick(movie) },
        onLongClick = { onLongClick(movie) },
    )
}

/**
 * Shared body of MovieCard and TvShowCard. The focus state comes from the same interaction source
 * as the click handling, so the border, the scale and [onFocus] follow the focus that clicks act
 * on; [onFocus] runs once each time the card gains focus.
 */
@Composable
internal fun MediaShowCard(
    modifier: Modifier,
    show: Show,
    imageUrl: String?,
    watchHistory: WatchItem.WatchHistory?,
    variant: MediaItemDisplayType,
    onFocus: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The border is always drawn and only its colour changes, so focus never shifts the layout.
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent
    val shape = MaterialTheme.shapes.small

    // Keyed on isFocused, so the effect restarts on each focus change but calls onFocus only on a
    // gain. Losing focus and plain recompositions never call it.
    LaunchedEffect(isFocused) {
        if (isFocused) onFocus()
    }

    // The 1.05 scale covers the whole column, text included. Indication is null, so there is no
    // ripple; focus shows through the border and scale.
    Column(
        modifier = modifier
            .scale(if (isFocused) 1.05f else 1f)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
                onLongClick = onLongClick,
            ),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.xSmall),
    ) {
        // A 2:3 poster: as wide as the card, or as tall as it when the height is the tighter bound.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(shape)
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
                .border(MaterialTheme.sizes.borderFocused, borderColor, shape),
        ) {
            // Crop fills the 2:3 box and trims artwork of other shapes. For example, a 16:9 banner
            // fallback loses its left and right edges.
            AsyncImage(
                model = imageUrl,
                contentDescription = show.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Drawn after the image, so it sits on top as a 4.dp bar along the bottom, inset by
            // xSmall on every side.
            WatchHistoryProgressIndicator(
                watchHistory,
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = MaterialTheme.spacing.xSmall, vertical = MaterialTheme.spacing.xSmall),
                height = 4.dp,
            )
        }
        // The POSTER variant draws no text, only the artwork box.
        if (variant == MediaItemDisplayType.DETAILS) {
            Text(
                text = show.title,
                style = MaterialTheme.typography.bodyMedium,
                color = if (isFocused) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // e.g. "2023 • ★ 7.4"; either part is left out when unknown.
            val info = listOfNotNull(
                getSubtitleText(show).takeIf { it.isNotBlank() },
                show.rating?.takeIf { it > 0.0 }?.let { "★ ${it.toSingleDecimalPlace()}" },
            ).joinToString(" • ")
            // With a blank year text and no positive rating, the joined string is empty and the
            // second line is left out. A rating of 0 or below counts as unknown.
            if (info.isNotEmpty()) {
                Text(
                    text = info,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
