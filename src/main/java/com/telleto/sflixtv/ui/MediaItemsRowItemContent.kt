/*
 * Renders one entry of a lazy media row: invoke takes the Show at the given index, attaches a
 * focus requester when the item is the one to restore or the first item, optionally records its
 * on-screen position, and picks a card composable by the item's concrete type. The focus, click
 * and long-click callbacks are built by helper functions from the item and the State holders, so
 * changing a caller's lambda inside a State needs no new callbacks. Each card then wraps those
 * shared callbacks in its own typed adapter, remembered on the shared callback.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.Trailer
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.id
import com.telleto.sflixtv.utils.MediaItemDisplayType
import com.telleto.sflixtv.utils.focus.FocusRestorationManager

/**
 * Content of one entry in the media row: picks the card for the item's type and wires
 * focus, click and long-click callbacks, each remembered per item so its reference stays stable.
 */
internal class MediaItemsRowItemContent(
    private val items: List<Show>,
    private val initialFocusedItemId: String?,
    private val restorationRequester: FocusRequester,
    private val firstItem: FocusRequester,
    private val onItemFocusWithPosition: ((Show, RowItemPosition?) -> Unit)?,
    private val effectiveRowKey: String,
    private val variant: MediaItemDisplayType,
    private val focusRestorationManager: FocusRestorationManager,
    private val currentOnItemFocus: State<(Show) -> Unit>,
    private val currentOnItemFocusWithPosition: State<((Show, RowItemPosition?) -> Unit)?>,
    private val currentOnItemClick: State<(Show) -> Unit>,
    private val currentOnItemLongClick: State<(Show) -> Unit>,
) {
    /**
     * Draws the card for items[index]. The index must come from the same items list this instance
     * was built with.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the lazy row's item count must match items.size.
        val item = items[index]
        // A null initialFocusedItemId matches only an item whose id is also null, so normally no
        // item takes restoration focus.
        val shouldRequestFocus = initialFocusedItemId == item.id
        // Branch order matters: if the item to restore is also at index 0, it gets
        // restorationRequester and firstItem is attached to no item in this row.
        var itemModifier = when {
            shouldRequestFocus -> Modifier.focusRequester(restorationRequester)
            index == 0 -> Modifier.focusRequester(firstItem)
            else -> Modifier
        }
        // Per-item position holder, filled by onGloballyPositioned and kept per item id.
        val positionRef = remember(item.id) { PositionRef() }
        // The check reads the constructor value, not currentOnItemFocusWithPosition, so position
        // tracking depends on whether that callback was given when this instance was built.
        if (onItemFocusWithPosition != null) {
            // Keyed on positionRef, which is keyed on item.id, so the positioning callback is
            // rebuilt only when the entry's id changes.
            val positionModifier = remember(positionRef) {
                positionedItemModifier(positionRef)
            }
            itemModifier = itemModifier.onGloballyPositioned(positionModifier)
        }

        // Focus, click and long-click callbacks read the current lambdas through State
        // and are remembered per item so their references stay stable.
        val onFocus = remember(item, effectiveRowKey) {
            // Rebuilt when the item or the row key changes. positionRef is passed in so the focus
            // callback can use the last recorded position.
            itemOnItemFocus(
                item, focusRestorationManager, effectiveRowKey, positionRef,
                currentOnItemFocus, currentOnItemFocusWithPosition,
            )
        }
        // Keyed on item only: the State object is passed rather than its current value, so a new
        // click lambda needs no new callback.
        val onClick = remember(item) { itemOnItemClick(item, currentOnItemClick) }
        val onLongClick = remember(item) { itemOnItemLongClick(item, currentOnItemLongClick) }

        // Any Show subtype not listed hits the empty branch and draws nothing, though the lazy
        // slot still exists.
        when (item) {
            is Movie -> run {
                // Movies and TV shows share the same size: 100 dp wide, and 240 dp tall in the
                // DETAILS variant or 150 dp otherwise.
                MovieCard(
                    modifier = fixedSizeLayout(
                        itemModifier,
                        defaultWidth = 100.dp,
                        defaultHeight = if (variant == MediaItemDisplayType.DETAILS) 240.dp else 150.dp,
                    ),
                    movie = item,
                    mediaItemVariant = variant,
                    onFocus = remember(onFocus) { movieOnFocus(onFocus) },
                    onClick = remember(onClick) { movieOnClick(onClick) },
                    onLongClick = remember(onLongClick) { movieOnLongClick(onLongClick) },
                )
            }
            is TvShow -> run {
                TvShowCard(
                    modifier = fixedSizeLayout(
                        itemModifier,
                        defaultWidth = 100.dp,
                        defaultHeight = if (variant == MediaItemDisplayType.DETAILS) 240.dp else 150.dp,
                    ),
                    mediaItemVariant = variant,
                    tvShow = item,
                    onFocus = remember(onFocus) { tvShowOnFocus(onFocus) },
                    onClick = remember(onClick) { tvShowOnClick(onClick) },
                    onLongClick = remember(onLongClick) { tvShowOnLongClick(onLongClick) },
                )
            }
            is Episode -> run {
                // In DETAILS, episodes become landscape: 200 by 112.5 dp is a 16:9 ratio (200 × 9
                // / 16 = 112.5). Otherwise they use the same 100 by 150 dp portrait size as
                // movies.
                EpisodeCard(
                    modifier = fixedSizeLayout(
                        itemModifier,
                        defaultWidth = if (variant == MediaItemDisplayType.DETAILS) 200.dp else 100.dp,
                        defaultHeight = if (variant == MediaItemDisplayType.DETAILS) 112.5.dp else 150.dp,
                    ),
                    type = variant,
                    episode = item,
                    onItemFocus = remember(onFocus) { episodeOnFocus(onFocus) },
                    onItemClick = remember(onClick) { episodeOnClick(onClick) },
                    onItemLongClick = remember(onLongClick) { episodeOnLongClick(onLongClick) },
                )
            }
            is People -> run {
                // Cast cards keep a fixed 120 by 180 dp size (2:3) whatever the variant.
                MediaCastMemberCard(
                    modifier = fixedSizeLayout(itemModifier, defaultWidth = 120.dp, defaultHeight = 180.dp),
                    cast = item,
                    onItemFocus = remember(onFocus) { personOnFocus(onFocus) },
                    onItemClick = remember(onClick) { personOnClick(onClick) },
                    onItemLongClick = remember(onLongClick) { personOnLongClick(onLongClick) },
                )
            }
            is Season -> run {
                // A missing poster is passed as an empty string. Season number 0 shows the
                // specials label, and any other number fills the season_number format; for
                // example, 3 becomes that string with 3.
                SeasonCard(
                    image = item.poster ?: "",
                    title = if (item.number == 0) stringResource(R.string.season_specials) else stringResource(R.string.season_number, item.number),
                    onClick = remember(onClick) { seasonOnClick(onClick) },
                    onLongClick = remember(onLongClick) { seasonOnLongClick(onLongClick) },
                    onFocus = remember(onFocus) { seasonOnFocus(onFocus) },
                    modifier = fixedSizeLayout(itemModifier, defaultWidth = 120.dp, defaultHeight = 180.dp),
                )
            }
            is Trailer -> run {
                // Trailers use a 16:9 size, 300 by 168.75 dp (300 × 9 / 16), whatever the variant.
                YouTubeThumbnail(
                    modifier = fixedSizeLayout(
                        itemModifier,
                        defaultWidth = 300.dp,
                        defaultHeight = 168.75.dp,
                    ),
                    trailer = item,
                    onFocus = remember(onFocus) { trailerOnFocus(onFocus) },
                    onItemClick = remember(onClick) { trailerOnClick(onClick) },
                )
            }
            else -> {}
        }
    }
}

/**
 * The row's fixed card size applied to [modifier].
 */
private fun fixedSizeLayout(modifier: Modifier, defaultWidth: Dp, defaultHeight: Dp): Modifier =
    modifier.fixedSizeLayout(defaultWidth, defaultHeight)
