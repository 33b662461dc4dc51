/*
 * Renders a focusable, clickable episode tile for TV in one of two layouts picked by the display
 * type: a fixed-height poster with a progress overlay, or a 16:9 still with a gradient caption and
 * a thin progress bar. One interaction source tracks focus, and that focus state drives both the
 * border colour and the focus callback. Click and long click both pass this same episode to their
 * callbacks. The artwork falls back across episode and show images in an order that depends on the
 * type.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.MediaItemDisplayType
import com.telleto.sflixtv.utils.PreviewData

@Composable
fun EpisodeCard(
    modifier: Modifier = Modifier,
    type: MediaItemDisplayType? = MediaItemDisplayType.DETAILS,
    episode: Episode,
    onItemFocus: (Episode) -> Unit = {},
    onItemClick: (Episode) -> Unit = {},
    onItemLongClick: (Episode) -> Unit = {},
) {
    // Remembered so the focus state survives recomposition; it is handed to combinedClickable
    // below, so the focus it reports is this card's own clickable area.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent
    val watchHistory = episode.watchHistory

    // Keyed on isFocused, so the effect restarts only when focus changes and not on other
    // recompositions; only gaining focus reports the episode, while losing focus does nothing.
    LaunchedEffect(isFocused) {
        if (isFocused) {
            onItemFocus(episode)
        }
    }

    // The poster layout prefers the show's poster, then the show's banner, then the episode's
    // poster; every other type, null included, tries the episode poster first. If all three are
    // null the image model is null.
    val imageUrl = when (type) {
        MediaItemDisplayType.POSTER -> episode.tvShow?.poster ?: episode.tvShow?.banner ?: episode.poster
        else -> episode.poster ?: episode.tvShow?.poster ?: episode.tvShow?.banner
    };

    Box(
        modifier = modifier
            .background(
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
                shape = RectangleShape
            )
            .border(
                width = MaterialTheme.sizes.borderFocused,
                color = borderColor,
                shape = RectangleShape
            )
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = { onItemLongClick(episode) },
                onClick = { onItemClick(episode) },
            )
    ) {
        // Only POSTER takes this branch; DETAILS, null and any other value use the 16:9 layout
        // below.
        if (type == MediaItemDisplayType.POSTER) {
            Box(
                modifier = Modifier.height(150.dp),
            ) {
                // Fills the width at a 2:3 ratio inside the 150dp-high box and crops the image to
                // fit.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RectangleShape)
                        .aspectRatio(2f / 3f),
                    contentScale = ContentScale.Crop,
                )
                // Drawn after the image, so it sits on top of it along the bottom edge.
                WatchHistoryProgressIndicator(
                    watchHistory,
                    Modifier.align(Alignment.BottomCenter)
                )
            }
        } else {
            Box(modifier = Modifier.aspectRatio(16f / 9f)) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                ) {
                    // The gradient runs from transparent to an 85% scrim, darkening only the lower
                    // area so the caption stays readable over any still.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        MaterialTheme.colorScheme.scrim.copy(alpha = 0.85f)
                                    )
                                )
                            )
                            .padding(MaterialTheme.spacing.small)
                    ) {
                        Column {
                            // A season numbered 0 counts as no season. For example, season 0
                            // episode 3 uses the episode-only string, while season 2 episode 3
                            // uses the combined string with 2 and 3.
                            val season = episode.season?.takeIf { it.number != 0 }
                            val seasonEpisodeText = season?.let {
                                stringResource(
                                    R.string.tv_show_item_season_number_episode_number,
                                    it.number,
                                    episode.number
                                )
                            } ?: stringResource(
                                R.string.tv_show_item_episode_number,
                                episode.number
                            )

                            Text(
                                text = seasonEpisodeText,
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                                style = MaterialTheme.typography.labelSmall
                            )
                            // With a null title only the season and episode line is shown;
                            // otherwise the title is kept to one line and ellipsized.
                            episode.title?.let {
                                Text(
                                    text = it,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                    // The position is divided by the duration and clamped to 0..1. For example,
                    // 30000 of 120000 ms gives 0.25, so the bar fills a quarter of the width. A
                    // position past the duration clamps to a full bar, and no watch history gives
                    // 0.
                    val progressFraction = watchHistory?.let {
                        (it.lastPlaybackPositionMillis.toFloat() / it.durationMillis).coerceIn(0f, 1f)
                    } ?: 0f
                    // The 4dp track at 30% onSurface is always drawn, even for episodes that have
                    // never been watched.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .background(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f))
                    ) {
                        // The primary-coloured fill is added only for a positive fraction, so the
                        // track stays empty when there is no progress.
                        if (progressFraction > 0f) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(progressFraction)
                                    .fillMaxHeight()
                                    .background(color = MaterialTheme.colorScheme.primary)
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
@Preview
fun EpisodeCardPreview() {
    MaterialTheme {
        MovieCard(movie = PreviewData.sampleMovies.first())
    }
}
