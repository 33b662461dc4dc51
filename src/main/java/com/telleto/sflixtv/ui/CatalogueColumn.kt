/*
 * Renders a vertically scrolling catalogue of categorised shows, with an optional carousel of
 * featured items at the top. When isVertical is true, each category becomes a text header followed
 * by one full-width card per show, and the card type is chosen by the show's runtime type.
 * Otherwise each category becomes a single MediaItemsRow. Focus, click and long-click events from
 * every card or row go straight to the caller's callbacks. One lazy list state drives both the
 * column and its snapping fling.
 */
package com.telleto.sflixtv.ui

import android.content.Context
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.id
import com.telleto.sflixtv.utils.MediaItemDisplayType
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * The default display variant is chosen at call time from isTvDevice. TV devices get posters and
 * other devices get detailed cards, unless the caller passes a variant.
 */
@Composable
fun CatalogueColumn(
    modifier: Modifier = Modifier,
    categories: List<Category>,
    context: Context,
    mediaItemVariant: MediaItemDisplayType = if (isTvDevice()) MediaItemDisplayType.POSTER else MediaItemDisplayType.DETAILS,
    screenKey: String? = null,
    featuredItems: List<Show>? = null,
    childPaddingStart: Dp = 0.dp,
    topPadding: Dp = 0.dp,
    isVertical: Boolean = false,
    onItemFocus: (Show) -> Unit,
    onItemClick: (Show) -> Unit,
    onItemLongClick: (Show) -> Unit = {},
) {
    // Kept across recompositions so the scroll position survives. The snap fling behaviour below
    // is built on this same state, so both act on one list.
    val lazyListState = rememberLazyListState()
    // getDimension returns a float, which toInt truncates. The value is remembered per context, so
    // the resource is read once rather than on every recomposition, and it serves as both the
    // column's item gap and the rows' item spacing.
    val verticalSpacing =
        remember(context) { context.resources.getDimension(R.dimen.home_spacing).toInt() }

    // Calculate top padding: 0.dp if we have the hero carousel, otherwise topPadding
    val effectiveTopPadding = if (!featuredItems.isNullOrEmpty()) 0.dp else topPadding

    // Flings end with an item snapped into place instead of stopping partway through one.
    val snappingLayout = rememberSnapFlingBehavior(lazyListState = lazyListState)

    // The fixed 100.dp bottom padding adds scrollable space below the last entry.
    LazyColumn(
        modifier = modifier,
        state = lazyListState,
        contentPadding = PaddingValues(top = effectiveTopPadding, bottom = 100.dp),
        verticalArrangement = Arrangement.spacedBy(verticalSpacing.dp),
        flingBehavior = snappingLayout,
    ) {
        // A null list and an empty list both skip the carousel, matching the padding rule above.
        // When the carousel is present, it is always the first item.
        if (!featuredItems.isNullOrEmpty()) {
            item {
                HomeCarousel(
                    items = featuredItems,
                    onItemClick = onItemClick
                )
            }
        }

        // In this mode every show is its own lazy item, so cards are composed one at a time as
        // they scroll in, not a whole row at a time.
        if (isVertical) {
            // The header is dropped only when the sole category is named "Featured". For example,
            // a list holding just "Featured" shows untitled cards, while "Featured" plus
            // "Trending" shows both headers.
            categories.forEach { category ->
                if (categories.size > 1 || category.name != "Featured") {
                    item(key = "header_${category.name}") {
                        androidx.tv.material3.Text(
                            text = category.name,
                            style = androidx.tv.material3.MaterialTheme.typography.titleMedium,
                            modifier = Modifier.padding(
                                start = childPaddingStart,
                                top = 16.dp,
                                bottom = 8.dp
                            )
                        )
                    }
                }
                // Keys join the category name and the show id, so one show may appear in several
                // categories. A repeated id within one category, or two categories with the same
                // name, would give duplicate keys, which LazyColumn rejects.
                items(category.list, key = { "${category.name}_${it.id}" }) { show ->
                    Box(
                        modifier = Modifier
                            .padding(horizontal = childPaddingStart)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Any type not matched here leaves an empty padded Box. People and Season
                        // cards use a fixed 120 by 180 dp size. A Season numbered 0 is titled
                        // "Specials" and any other number n becomes "Season n", so 2 gives "Season
                        // 2". A null poster becomes an empty string.
                        when (show) {
                            is Movie -> MovieCard(
                                modifier = Modifier.fillMaxWidth(),
                                movie = show,
                                mediaItemVariant = mediaItemVariant,
                                onFocus = { onItemFocus(show as Show) },
                                onClick = { onItemClick(show as Show) },
                                onLongClick = { onItemLongClick(show as Show) },
                            )

                            is TvShow -> TvShowCard(
                                modifier = Modifier.fillMaxWidth(),
                                mediaItemVariant = mediaItemVariant,
                                tvShow = show,
                                onFocus = { onItemFocus(show as Show) },
                                onClick = { onItemClick(show as Show) },
                                onLongClick = { onItemLongClick(show as Show) },
                            )

                            is Episode -> EpisodeCard(
                                modifier = Modifier.fillMaxWidth(),
                                type = mediaItemVariant,
                                episode = show,
                                onItemFocus = { onItemFocus(show as Show) },
                                onItemClick = { onItemClick(show as Show) },
                                onItemLongClick = { onItemLongClick(show as Show) },
                            )

                            is People -> MediaCastMemberCard(
                                modifier = Modifier
                                    .height(180.dp)
                                    .width(120.dp),
                                cast = show,
                                onItemFocus = { onItemFocus(show as Show) },
                                onItemClick = { onItemClick(show as Show) },
                                onItemLongClick = { onItemLongClick(show as Show) },
                            )

                            is Season -> SeasonCard(
                                image = show.poster ?: "",
                                title = if (show.number == 0) "Specials" else "Season ${show.number}",
                                onClick = { onItemClick(show as Show) },
                                onLongClick = { onItemLongClick(show as Show) },
                                onFocus = { onItemFocus(show as Show) },
                                modifier = Modifier
                                    .height(180.dp)
                                    .width(120.dp),
                            )

                            else -> {}
                        }
                    }
                }
            }
        } else {
            // Rows are keyed by the hash of the category name, so category names need to be
            // distinct to give each row a stable key.
            items(categories, key = { it.name.hashCode() }) { category ->
                val remembered = remember(category.list) {
                    // The wrapper is rebuilt only when category.list changes, so an unchanged
                    // category passes the same instance to its row on each recomposition.
                    ImmutableShowList(category.list)
                }
                // Padding here is applied only at the start edge, whereas vertical mode pads both
                // sides. The caller's callbacks, screenKey and variant are passed through
                // unchanged.
                MediaItemsRow(
                    modifier = Modifier.padding(start = childPaddingStart),
                    name = category.name,
                    list = remembered,
                    onItemFocus = onItemFocus,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    itemSpacing = verticalSpacing,
                    screenKey = screenKey,
                    variant = mediaItemVariant,
                )
            }
        }
    }
}
