/*
 * Draws the IPTV search page. It has a query field, a row of filter chips with result counts, and
 * up to three result rows for movies, TV shows and live channels. All data comes from the view
 * model's Success state, and every user action goes back through the callbacks, so the screen
 * keeps no search state of its own apart from focus handles. Vertical d-pad moves are routed by
 * hand: each section attaches a FocusRequester to its first item, and the up/down handlers jump to
 * the nearest section that is shown, in the order search field, filters, movies, TV shows, live
 * TV. Whether a row is emitted and whether a handler sends focus to it both rest on the same test:
 * the row's list is non-empty and the filter is All or that row's own filter.
 */
package com.telleto.sflixtv.screens.iptv

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.IptvChannel
import com.telleto.sflixtv.model.film.XtreamMediaItem
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.ui.CircularLoadingIndicator
import com.telleto.sflixtv.ui.TVSearchField
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * Lays out the search bar, the filters, then a Box that holds either a hint message or the result
 * list, with a loading spinner over it.
 */
@Composable
fun IptvSearchScreen(
    state: IptvViewModel.State.Success,
    gridFocusRequester: FocusRequester,
    onSearchQueryChange: (String) -> Unit,
    onFilterSelected: (IptvSearchFilter) -> Unit,
    onChannelClick: (IptvChannel) -> Unit,
    onMovieClick: (XtreamMediaItem) -> Unit,
    onSeriesClick: (XtreamMediaItem) -> Unit,
    onToggleFavorite: (IptvChannel) -> Unit,
) {
    // Each section has its own requester so a d-pad handler can move focus straight to that
    // section's first item.
    val searchFieldFocusRequester = remember { FocusRequester() }
    // A single requester, attached only to the chip at index 0, so moving down from the search
    // field and up from any row always lands on the first filter chip.
    val filterFocusRequesters = remember { FocusRequester() }
    val movieFocusRequester = remember { FocusRequester() }
    val seriesFocusRequester = remember { FocusRequester() }
    val channelFocusRequester = remember { FocusRequester() }
    // Passed to the search bar so the keyboard's search action can move focus down.
    val focusManager = LocalFocusManager.current
    val childPadding = rememberChildPadding()
    // On TV the top bar padding is used as given; elsewhere 40.dp is added. With a top bar padding
    // of 60.dp, the column starts at 60 + 16 = 76.dp on TV and 116.dp on other devices.
    val topPadding = if (isTvDevice()) {
        LocalTopBarPadding.current
    } else {
        LocalTopBarPadding.current.plus(40.dp)
    }
    // Checks all three result lists, whatever filter is selected, and decides whether the no-match
    // message can show.
    val allEmpty = state.searchResults.isEmpty() &&
        state.movieSearchResults.isEmpty() &&
        state.seriesSearchResults.isEmpty()

    // Keyed on Unit, so it runs once when the screen enters composition and puts focus in the
    // search field, not on every recomposition.
    LaunchedEffect(Unit) {
        searchFieldFocusRequester.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding + 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Clearing sends an empty query through the same change callback, so the view model
        // handles a clear like any other edit. Moving down from the field or its clear button goes
        // to the first filter chip.
        IptvSearchBar(
            query = state.searchQuery,
            onQueryChange = onSearchQueryChange,
            onClearQuery = { onSearchQueryChange("") },
            searchFieldFocusRequester = searchFieldFocusRequester,
            focusManager = focusManager,
            onDownPressed = { filterFocusRequesters.requestFocus() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = childPadding.start),
        )

        // The map holds counts only for the three content filters. Any other filter, such as All,
        // gets no count and no icon in SearchFilters.
        SearchFilters(
            selected = state.searchFilter,
            counts = mapOf(
                IptvSearchFilter.LiveTv to state.searchCounts.channels,
                IptvSearchFilter.Movies to state.searchCounts.movies,
                IptvSearchFilter.TvShows to state.searchCounts.series,
            ),
            onSelected = onFilterSelected,
            firstItemFocusRequester = filterFocusRequesters,
            onUpPressed = { searchFieldFocusRequester.requestFocus() },
            onDownPressed = {
                if (
                    state.movieSearchResults.isNotEmpty() &&
                    (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.Movies)
                ) {
                    // Moving down from the filters goes to the first shown row, checked in order
                    // movies, TV shows, live TV. If none is shown, the press is still consumed and
                    // focus stays put.
                    movieFocusRequester.requestFocus()
                } else if (
                    state.seriesSearchResults.isNotEmpty() &&
                    (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.TvShows)
                ) {
                    seriesFocusRequester.requestFocus()
                } else if (
                    state.searchResults.isNotEmpty() &&
                    (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.LiveTv)
                ) {
                    channelFocusRequester.requestFocus()
                }
            },
            contentPadding = PaddingValues(horizontal = childPadding.start),
        )

        // A Box, so the spinner can sit over whichever branch is drawn.
        Box(modifier = Modifier.fillMaxSize()) {
            // Queries of fewer than two characters always show the hint. With the query "a", any
            // results in state are not drawn.
            if (state.searchQuery.length < 2) {
                SearchMessage(
                    text = "Search live channels, movies, and TV shows",
                    modifier = Modifier.align(Alignment.Center),
                )
            } else if (allEmpty && !state.isSearching) {
                SearchMessage(
                    text = "No IPTV content matches “${state.searchQuery}”",
                    modifier = Modifier.align(Alignment.Center),
                )
            } else {
                // The caller's gridFocusRequester is attached here, so the caller can focus the
                // results as one group. Each row is a single lazy item holding its own LazyRow.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .focusGroup()
                        .focusRequester(gridFocusRequester),
                    contentPadding = PaddingValues(bottom = 100.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The Movies row needs the filter to be All or Movies and at least one movie
                    // result. The filters' down handler and the rows' up handlers use the same
                    // test.
                    if (
                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.Movies) &&
                        state.movieSearchResults.isNotEmpty()
                    ) {
                        item {
                            MediaResultRow(
                                title = "Movies",
                                items = state.movieSearchResults,
                                horizontalPadding = childPadding.start,
                                firstItemFocusRequester = movieFocusRequester,
                                onUpPressed = { filterFocusRequesters.requestFocus() },
                                onDownPressed = {
                                    if (
                                        state.seriesSearchResults.isNotEmpty() &&
                                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.TvShows)
                                    ) {
                                        seriesFocusRequester.requestFocus()
                                    } else if (
                                        state.searchResults.isNotEmpty() &&
                                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.LiveTv)
                                    ) {
                                        channelFocusRequester.requestFocus()
                                    }
                                },
                                onClick = onMovieClick,
                            )
                        }
                    }

                    if (
                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.TvShows) &&
                        state.seriesSearchResults.isNotEmpty()
                    ) {
                        item {
                            MediaResultRow(
                                title = "TV Shows",
                                items = state.seriesSearchResults,
                                horizontalPadding = childPadding.start,
                                firstItemFocusRequester = seriesFocusRequester,
                                onUpPressed = {
                                    if (
                                        state.movieSearchResults.isNotEmpty() &&
                                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.Movies)
                                    ) {
                                        movieFocusRequester.requestFocus()
                                    } else {
                                        filterFocusRequesters.requestFocus()
                                    }
                                },
                                onDownPressed = {
                                    if (
                                        state.searchResults.isNotEmpty() &&
                                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.LiveTv)
                                    ) {
                                        channelFocusRequester.requestFocus()
                                    }
                                },
                                onClick = onSeriesClick,
                            )
                        }
                    }

                    // Live TV is always the last row, so its row gets an up handler but no down
                    // target.
                    if (
                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.LiveTv) &&
                        state.searchResults.isNotEmpty()
                    ) {
                        item {
                            ChannelResultRow(
                                channels = state.searchResults,
                                favorites = state.favorites,
                                horizontalPadding = childPadding.start,
                                firstItemFocusRequester = channelFocusRequester,
                                onUpPressed = {
                                    if (
                                        state.seriesSearchResults.isNotEmpty() &&
                                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.TvShows)
                                    ) {
                                        seriesFocusRequester.requestFocus()
                                    } else if (
                                        state.movieSearchResults.isNotEmpty() &&
                                        (state.searchFilter == IptvSearchFilter.All || state.searchFilter == IptvSearchFilter.Movies)
                                    ) {
                                        movieFocusRequester.requestFocus()
                                    } else {
                                        filterFocusRequesters.requestFocus()
                                    }
                                },
                                onClick = onChannelClick,
                                onToggleFavorite = onToggleFavorite,
                            )
                        }
                    }
                }
            }

            // Drawn after the content so it stays on top, pinned to the top end while a search is
            // running.
            if (state.isSearching) {
                CircularLoadingIndicator(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 12.dp, end = childPadding.end),
                )
            }
        }
    }
}

/**
 * One chip per IptvSearchFilter entry, in declaration order. Only the first chip takes the shared
 * requester, and every chip sends vertical d-pad presses to the caller.
 */
@Composable
private fun SearchFilters(
    selected: IptvSearchFilter,
    counts: Map<IptvSearchFilter, Int>,
    onSelected: (IptvSearchFilter) -> Unit,
    firstItemFocusRequester: FocusRequester,
    onUpPressed: () -> Unit,
    onDownPressed: () -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    LazyRow(
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        itemsIndexed(IptvSearchFilter.entries) { index, filter ->
            val isSelected = filter == selected
            ChipItem(
                item = Select(
                    selectType = filter,
                    name = counts[filter]?.takeIf { it > 0 }?.let { "${filter.label} ($it)" }
                        ?: filter.label,
                ),
                iconSelected = isSelected,
                color = ColorsChipDefaults.colors(
                    iconSelectedContentColor = MaterialTheme.colorScheme.onPrimary,
                    iconSelectedContainerColor = MaterialTheme.colorScheme.primary,
                    iconSelectedBorderColor = Color.Transparent,
                ),
                chipCornerRadius = FullRoundedCornerShape,
                isChipSelected = isSelected,
                modifier = Modifier
                    .then(
                        if (index == 0) {
                            // Only index 0 is attached, so requestFocus on the shared requester
                            // always targets the leftmost chip.
                            Modifier.focusRequester(firstItemFocusRequester)
                        } else {
                            Modifier
                        },
                    )
                    .onKeyEvent { keyEvent ->
                        when {
                            // Only the ACTION_DOWN half of a press is handled; the matching
                            // ACTION_UP falls through to false. Returning true consumes the press,
                            // so default focus search does not move focus a second time.
                            keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                                onUpPressed()
                                true
                            }
                            // Left and right are not handled here, so the LazyRow's default
                            // traversal moves between chips.
                            keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                                onDownPressed()
                                true
                            }
                            else -> false
                        }
                    },
                onClick = { onSelected(filter) },
                leadingIcon = if (filter == IptvSearchFilter.LiveTv || counts.containsKey(filter)) {
                    { modifier ->
                        Icon(
                            imageVector = if (filter == IptvSearchFilter.LiveTv) Icons.Default.Tv else Icons.Default.Movie,
                            contentDescription = null,
                            modifier = modifier,
                        )
                    }
                } else {
                    // The live TV filter gets a TV icon, and other filters that have a count get a
                    // movie icon. A filter with no entry in counts gets no icon at all.
                    null
                },
            )
        }
    }
}

/**
 * A titled horizontal row of cards for movie or series results. The first card takes the section's
 * requester, and every card reports vertical d-pad presses to the caller.
 */
@Composable
private fun MediaResultRow(
    title: String,
    items: List<XtreamMediaItem>,
    horizontalPadding: Dp,
    firstItemFocusRequester: FocusRequester,
    onUpPressed: () -> Unit,
    onDownPressed: () -> Unit,
    onClick: (XtreamMediaItem) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            style = MaterialTheme.typography.titleLarge,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Lazy keys must be unique within the row. Combining kind with id keeps two items of
            // different kinds that share an id from clashing.
            itemsIndexed(
                items = items,
                key = { _, mediaItem -> "${mediaItem.kind}-${mediaItem.id}" },
            ) { index, mediaItem ->
                MovieCard(
                    modifier = Modifier.then(
                        if (index == 0) {
                            // Attaching to index 0 alone means focus entering from another section
                            // always lands at the start of the row, not where the user last was.
                            Modifier.focusRequester(firstItemFocusRequester)
                        } else {
                            Modifier
                        },
                    ),
                    movie = mediaItem.toPreviewMovie(),
                    onClick = { onClick(mediaItem) },
                    onFocusChange = {},
                    shape = AlbumCardDefaults.shape(MaterialTheme.colorScheme.primary),
                    onKeyEvent = { keyEvent ->
                        when {
                            // Up and down presses are consumed on ACTION_DOWN, so vertical moves
                            // follow the screen's section order rather than default focus search.
                            // Left and right fall through to normal row scrolling.
                            keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                                onUpPressed()
                                true
                            }
                            keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                                onDownPressed()
                                true
                            }
                            else -> false
                        }
                    },
                    play = true,
                )
            }
        }
    }
}

/**
 * Same layout as MediaResultRow but for live channels, with a favorite toggle next to each card.
 * Cards are keyed by channel id alone, so ids are expected to be unique in the list.
 */
@Composable
private fun ChannelResultRow(
    channels: List<IptvChannel>,
    favorites: List<IptvChannel>,
    horizontalPadding: Dp,
    firstItemFocusRequester: FocusRequester,
    onUpPressed: () -> Unit,
    onClick: (IptvChannel) -> Unit,
    onToggleFavorite: (IptvChannel) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = "Live TV",
            modifier = Modifier.padding(horizontal = horizontalPadding),
            style = MaterialTheme.typography.titleLarge,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            itemsIndexed(
                items = channels,
                key = { _, channel -> channel.id },
            ) { index, channel ->
                val movie = channel.toPreviewMovie()
                MovieCard(
                    modifier = Modifier.then(
                        if (index == 0) {
                            Modifier.focusRequester(firstItemFocusRequester)
                        } else {
                            Modifier
                        },
                    ),
                    movie = movie,
                    onClick = { onClick(channel) },
                    onFocusChange = {},
                    shape = AlbumCardDefaults.shape(MaterialTheme.colorScheme.primary),
                    onKeyEvent = { keyEvent ->
                        when {
                            // Only up is handled here. A down press returns false and is left to
                            // default focus handling.
                            keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                                onUpPressed()
                                true
                            }
                            else -> false
                        }
                    },
                    play = true,
                    trailingContent = {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Checked by matching ids against the favorites list on each
                            // composition, so the icon follows state.favorites without any local
                            // state.
                            val favMovie = favorites.any { it.id == channel.id }
                            // A favorite shows a filled white heart, clipped with the theme's
                            // small shape and drawn on red. Otherwise an outline heart takes the
                            // current content color. Tapping it toggles the favorite either way.
                            Icon(
                                imageVector = if (favMovie) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                                modifier = Modifier
                                    .clickable { onToggleFavorite(channel) }
                                    .size(24.dp)
                                    .then(
                                        if (!favMovie) {
                                            Modifier
                                        } else {
                                            Modifier.crossTvClip(MaterialTheme.shapes.small)
                                        },
                                    )
                                    .then(
                                        if (!favMovie) {
                                            Modifier
                                        } else {
                                            // The clip comes before the background in the chain,
                                            // and the background is only added for favorites.
                                            Modifier.background(Color.Red)
                                        },
                                    ),
                                contentDescription = "Add to favorites",
                                tint = if (favMovie) Color.White else LocalContentColor.current,
                            )
                        }
                    },
                )
            }
        }
    }
}

/**
 * Hint and empty-result text, drawn in the onSurface color at 68% opacity in titleMedium style.
 */
@Composable
private fun SearchMessage(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.68f),
        style = MaterialTheme.typography.titleMedium,
    )
}

/**
 * Wraps TVSearchField with a clear button and d-pad handling. Down leaves the field through the
 * caller's callback, and right moves onto the clear button when there is a query.
 */
@Composable
private fun IptvSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onClearQuery: () -> Unit,
    searchFieldFocusRequester: FocusRequester,
    focusManager: FocusManager,
    onDownPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Set only by the clear button's focus changes, and used to swap its container and content
    // colors.
    var isFocused by remember { mutableStateOf(false) }
    // Owned by this bar alone, so focus can move from the field to the clear button with a d-pad
    // right press.
    val trailingIconFocusRequester = remember { FocusRequester() }
    TVSearchField(
        fieldValue = query,
        onValueChange = onQueryChange,
        modifier = modifier,
        placeholder = "Search channels, movies, and TV shows...",
        placeholderIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Search",
            )
        },
        trailingIcon = {
            // The clear button is only shown while there is a query
            if (query.isNotEmpty()) {
                // Down from the clear button follows the same path as down from the field, so both
                // reach the filters.
                IconButton(
                    onClick = onClearQuery,
                    modifier = Modifier.focusRequester(trailingIconFocusRequester)
                        .onFocusChanged {
                            // Recomposes the button with inverted colors while it holds focus.
                            isFocused = it.isFocused
                        }
                        .onKeyEvent { keyEvent ->
                            if (keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_DOWN) {
                                onDownPressed()
                                true
                            } else {
                                false
                            }
                        },
                    colors = ButtonDefaults.colors(
                        containerColor = if (isFocused) {
                            // Focused: an onSurface fill with surface-colored content. Unfocused:
                            // a transparent fill with onSurface content.
                            MaterialTheme.colorScheme.onSurface
                        } else {
                            Color.Transparent
                        },
                        contentColor = if (isFocused) {
                            MaterialTheme.colorScheme.surface
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                    ),
                ) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = "Clear search",
                    )
                }
            }
        },
        onSearch = {
            focusManager.moveFocus(FocusDirection.Down)
        },
        focusRequester = searchFieldFocusRequester,
        onKeyEvent = { keyEvent ->
            // D-pad down leaves the field, d-pad right jumps to the clear button
            when {
                // Down is consumed so focus goes to the first filter chip, not to whatever default
                // focus search would find.
                keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                    onDownPressed()
                    true
                }

                // The query check matches the clear button's own condition, so focus is only
                // requested when the button and its attached requester are in the layout. With an
                // empty query, right falls through unhandled.
                keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT && query.isNotEmpty() -> {
                    trailingIconFocusRequester.requestFocus()
                    true
                }

                else -> false
            }
        },
    )
}
