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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.utils.device.isTvDevice

/** A card's corner shape and the border colour it takes when focused. */
data class AlbumCardShape(val shape: Shape, val focusedBorderColor: Color)

object AlbumCardDefaults {
    fun shape(focusedBorderColor: Color): AlbumCardShape =
        AlbumCardShape(shape = RoundedCornerShape(12.dp), focusedBorderColor = focusedBorderColor)
}

/** Clips the content to [shape]. */
fun Modifier.crossTvClip(shape: Shape): Modifier = clip(shape)

/**
 * Poster card of an IPTV search result: the poster, the title and the movie's overview line under
 * it, then [trailingContent]. [play] shows a play mark on the focused poster. Key events reach
 * [onKeyEvent] before the card's own handling; [onFocusChange] gets whether the card holds focus.
 */
@Composable
fun MovieCard(
    modifier: Modifier = Modifier,
    movie: Movie,
    onClick: () -> Unit,
    onFocusChange: (Boolean) -> Unit,
    shape: AlbumCardShape,
    onKeyEvent: (KeyEvent) -> Boolean,
    play: Boolean,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    Column(
        modifier = modifier
            .width(if (isTvDevice()) 150.dp else 110.dp)
            .onFocusChanged { onFocusChange(it.hasFocus) }
            .onKeyEvent(onKeyEvent),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .scale(if (isFocused) 1.05f else 1f)
                .clip(shape.shape)
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
                .border(2.dp, if (isFocused) shape.focusedBorderColor else Color.Transparent, shape.shape)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        ) {
            AsyncImage(
                model = movie.poster,
                contentDescription = movie.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            if (play && isFocused) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(40.dp)
                        .background(Color.Black.copy(alpha = 0.55f), CircleShape)
                        .padding(6.dp),
                    tint = Color.White,
                )
            }
        }
        Text(
            text = movie.title,
            style = MaterialTheme.typography.bodyMedium,
            color = if (isFocused) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        movie.overview?.takeIf { it.isNotBlank() }?.let { overview ->
            Text(
                text = overview,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        trailingContent?.invoke()
    }
}
