/*
 * Shows a titled horizontal row of collection cards and routes D-pad focus into and out of it. The
 * outer column watches focus for the whole subtree and remembers whether the row already held
 * focus, so onFocus fires on entry only and not on every move between cards. Each card gets a key
 * handler: Up hands control to onExitFocus, Down jumps to nextFocusRequester when one is given,
 * and Left and Right fall through to the lazy row's own focus movement. CollectionCard draws one
 * 16:9 banner with a gradient caption and reads its focus from its clickable's interaction source.
 */
package com.telleto.sflixtv.ui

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing

/**
 * Titled row of movie collections. [focusRequester] sits on the first card; [onFocus] runs each
 * time focus enters the row. Up on a card calls [onExitFocus]; Down moves to [nextFocusRequester]
 * when one is given (otherwise the focus search decides).
 */
@Composable
fun MovieCollectionsShelf(
    collections: List<MovieCollection>,
    onCollectionClick: (MovieCollection) -> Unit,
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.movie_collections_title),
    subtitle: String = stringResource(R.string.movie_collections_subtitle),
    onExitFocus: () -> Unit = {},
    onFocus: () -> Unit = {},
    focusRequester: FocusRequester? = null,
    nextFocusRequester: FocusRequester? = null,
) {
    // Whether focus was inside the row at the last focus change. The entry test needs this
    // previous value, which is why it is kept as remembered state rather than read from the event
    // alone.
    var hasFocus by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged {
                // Entry is a false-to-true change. Moving from the second card to the third
                // reports hasFocus true both before and after, so entered stays false and onFocus
                // does not run again.
                val entered = it.hasFocus && !hasFocus
                // Stored on every event, exits included, so leaving the row resets it to false and
                // the next entry fires onFocus again.
                hasFocus = it.hasFocus
                if (entered) onFocus()
            },
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground,
        )
        // The subtitle uses onSurface at 64% alpha, so it reads as secondary to the bold title.
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.64f),
        )
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
        ) {
            // Collection ids are the item keys, so they must be unique within the list, because
            // LazyRow rejects duplicate keys. Cards keep their identity when the list is
            // reordered.
            itemsIndexed(collections, key = { _, collection -> collection.id }) { index, collection ->
                CollectionCard(
                    collection = collection,
                    onClick = { onCollectionClick(collection) },
                    modifier = Modifier
                        .then(
                            if (index == 0 && focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier,
                        )
                        .onKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                            // Only key-down reaches here, because key-up events return false above
                            // and pass on. Returning true consumes the event, so the default focus
                            // search does not also move focus.
                            when (event.key) {
                                // Up is consumed on every card whatever onExitFocus does, so the
                                // default upward focus search never runs from this row; the caller
                                // decides where focus goes.
                                Key.DirectionUp -> {
                                    onExitFocus()
                                    true
                                }
                                // With no nextFocusRequester the let yields null and the elvis
                                // returns false, so Down continues to the default focus search.
                                Key.DirectionDown -> nextFocusRequester?.let {
                                    // requestFocus throws when the requester is not attached to a
                                    // composed node. runCatching drops that error, and the event
                                    // is still consumed, so focus then stays on the current card.
                                    runCatching { it.requestFocus() }
                                    true
                                } ?: false
                                else -> false
                            }
                        },
                )
            }
        }
    }
}

/**
 * A 240 dp wide 16:9 tile, so 135 dp tall, showing a collection's artwork with its name over a
 * dark gradient. Click and focus both go through a plain clickable.
 */
@Composable
private fun CollectionCard(
    collection: MovieCollection,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Read from the same interaction source that the clickable uses, so the highlight tracks the
    // node that takes the click.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = MaterialTheme.shapes.small
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent

    // Size is fixed by width and aspectRatio before scale, and scale is a drawing transform, so
    // the focused tile draws 5% larger without taking more layout space or moving its neighbours.
    Box(
        modifier = modifier
            .width(240.dp)
            .aspectRatio(16f / 9f)
            .scale(if (isFocused) 1.05f else 1f)
            .clip(shape)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
            .border(MaterialTheme.sizes.borderFocused, borderColor, shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
    ) {
        // Prefers the landscape banner and falls back to the poster; Crop fills the 16:9 box,
        // trimming whichever image does not match that ratio.
        AsyncImage(
            model = collection.banner ?: collection.poster,
            contentDescription = collection.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The caption strip is bottom-aligned and its gradient runs from transparent at its top to
        // scrim at 85% alpha at its bottom, so the white text stays readable over bright artwork.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, MaterialTheme.colorScheme.scrim.copy(alpha = 0.85f)),
                    ),
                )
                .padding(MaterialTheme.spacing.small),
        ) {
            Text(
                text = collection.name,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The hint line is added only on focus, so the bottom-aligned caption grows upward by
            // one line over the image.
            if (isFocused) {
                Text(
                    text = stringResource(R.string.movie_collection_view_collection),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
