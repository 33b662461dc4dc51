/*
 * Shows a paged catalog of TV shows from a view model's state: a loading indicator, a full-screen
 * error with retry and a toast, or a grid of cards. TvShowsScreen collects the state and keeps the
 * saved card index and restore flag. TvShowsContent receives these plus callbacks and lays out one
 * of two views: on TV devices, a filter rail beside a six-column grid; elsewhere, one grid with a
 * browse header. Sort and year choices go back to the view model, and scrolling near the grid's
 * end asks it for more shows. Per-card and per-rail-entry focus requesters let D-pad focus move
 * between rail and grid and return to the last focused card.
 */
package com.telleto.sflixtv.screens.tv_shows

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.CatalogBrowseHeader
import com.telleto.sflixtv.ui.CatalogContentHeader
import com.telleto.sflixtv.ui.CatalogFilterRail
import com.telleto.sflixtv.ui.CatalogTvFocusRestorationEffect
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.MediaGrid
import com.telleto.sflixtv.ui.TvShowCard
import com.telleto.sflixtv.utils.MediaItemType
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.network.NetworkErrorMapper

/**
 * Maps each view-model state to one full-screen branch. Focus bookkeeping lives here rather than
 * in TvShowsContent, so it persists across the Loading and FailedLoading branches.
 */
@Composable
fun TvShowsScreen(
    viewModel: TvShowsViewModel = hiltViewModel(),
    gridFocusRequester: FocusRequester? = null,
    onTvShowClick: (TvShow) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lazyGridState = rememberLazyGridState()
    // rememberSaveable keeps the last focused card index across recreation, so a returning screen
    // can put focus back on the same card.
    val lastFocusedItemIndex = rememberSaveable { mutableIntStateOf(0) }
    // Set to true whenever a card gains focus and to false when the filter rail gains focus.
    // Restoration therefore targets a card only if a card was the last thing focused.
    val shouldRestoreFocus = rememberSaveable { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (val s = state) {
            is TvShowsViewModel.State.Loading -> {
                FullScreenLoading()
            }

            is TvShowsViewModel.State.SuccessLoading -> {
                TvShowsContent(
                    tvShows = s.tvShows,
                    sort = s.sort,
                    year = s.year,
                    refreshing = s.refreshing,
                    hasMore = s.hasMore,
                    onItemClick = onTvShowClick,
                    onSortSelected = viewModel::selectSort,
                    onYearSelected = viewModel::selectYear,
                    onLoadMore = if (s.hasMore && !s.loadingMore) viewModel::loadMoreTvShows else null,
                    lastFocusedIndex = lastFocusedItemIndex.value,
                    restoreItemFocus = shouldRestoreFocus.value,
                    isLoadingMore = s.loadingMore,
                    onFocusChanged = { index ->
                        lastFocusedItemIndex.value = index
                        shouldRestoreFocus.value = true
                    },
                    onRailFocused = { shouldRestoreFocus.value = false },
                    lazyGridState = lazyGridState,
                    gridFocusRequester = gridFocusRequester
                )
            }

            is TvShowsViewModel.State.FailedLoading -> {
                FullScreenError(error = s.error, onRetry = viewModel::loadTvShows)
                val message = NetworkErrorMapper.getMessage(s.error)
                // Keyed on the failed state itself, so the toast shows once per distinct failure
                // rather than on every recomposition.
                LaunchedEffect(s) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/**
 * Stateless layout. All data, focus indices and actions come from parameters, and only the rail's
 * focused index is kept locally.
 */
@Composable
fun TvShowsContent(
    tvShows: List<TvShow>,
    sort: CatalogSort,
    year: Int?,
    refreshing: Boolean,
    hasMore: Boolean,
    onItemClick: (TvShow) -> Unit,
    onSortSelected: (CatalogSort) -> Unit,
    onYearSelected: (Int?) -> Unit,
    onLoadMore: (() -> Unit)?,
    isLoadingMore: Boolean,
    lastFocusedIndex: Int,
    restoreItemFocus: Boolean = false,
    onFocusChanged: (index: Int) -> Unit,
    onRailFocused: () -> Unit = {},
    lazyGridState: LazyGridState,
    gridFocusRequester: FocusRequester? = null
) {
    // Decides both the focus-restoration strategy below and which of the two layouts is drawn.
    val isTv = isTvDevice()
    val childPadding = rememberChildPadding()

    // Mark every show as a grid item
    val items = remember(tvShows) {
        // onEach returns the same list, so the TvShow objects themselves are mutated. The work
        // reruns only when a new list instance arrives.
        tvShows.onEach { it.itemType = MediaItemType.TV_SHOW_GRID_ITEM }
    }
    // Keyed on the count alone. A new list with the same size reuses the existing requesters,
    // while a grown list gets a fresh set that matches the new indices.
    val itemFocusRequesters = remember(items.size) {
        List(items.size) { FocusRequester() }
    }
    // Focus targets for the entries of the filter rail
    val filterFocusRequesters = remember {
        // Sized to the sort options plus a fixed number of further rail entries. The rail gets
        // this list and indexes into it.
        List(CatalogSort.entries.size + 13) { FocusRequester() }
    }
    // Starts at the position of the current sort among CatalogSort entries. If indexOf returns -1,
    // the value is clamped to 0.
    var lastFilterFocusedIndex by rememberSaveable { mutableIntStateOf(CatalogSort.entries.indexOf(sort).coerceAtLeast(0)) }

    if (isTv) {
        CatalogTvFocusRestorationEffect(
            restoreItemFocus = restoreItemFocus,
            lastFocusedIndex = lastFocusedIndex,
            itemCount = items.size,
            gridState = lazyGridState,
            itemFocusRequesters = itemFocusRequesters,
        ) {
            // When the effect invokes this lambda, it focuses the screen-level requester if one
            // was supplied, and otherwise the rail entry focused last.
            if (gridFocusRequester != null) {
                gridFocusRequester.requestFocus()
            } else {
                filterFocusRequesters[lastFilterFocusedIndex].requestFocus()
            }
        }
    } else {
        // The Unit key runs this once when the content enters composition. Later changes to
        // lastFocusedIndex do not retrigger it.
        LaunchedEffect(key1 = Unit) {
            if (items.isNotEmpty()) {
                if (lastFocusedIndex in items.indices) {
                    // If requestFocus throws for the saved card, focus falls back to the first
                    // card instead of ending nowhere.
                    try {
                        itemFocusRequesters[lastFocusedIndex].requestFocus()
                    } catch (_: Exception) {
                        if (itemFocusRequesters.isNotEmpty()) {
                            itemFocusRequesters[0].requestFocus()
                        }
                    }
                } else if (itemFocusRequesters.isNotEmpty()) {
                    itemFocusRequesters[0].requestFocus()
                }
            }
        }
    }

    // These keys restart collection whenever paging flags or the item count change. Without them,
    // the collector would keep stale values of isLoadingMore and hasMore.
    LaunchedEffect(lazyGridState, hasMore, isLoadingMore, items.size) {
        snapshotFlow { lazyGridState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                if (!isLoadingMore && hasMore) {
                    // With no visible items the index is 0. Since 0 is at least totalItemsCount -
                    // 2 for small counts, an empty grid asks for more at once if hasMore is true.
                    val lastIndex = visibleItems.lastOrNull()?.index ?: 0
                    // Fires within two items of the end. For example, with totalItemsCount 40, a
                    // last visible index of 38 triggers a load, while 37 does not.
                    if (lastIndex >= lazyGridState.layoutInfo.totalItemsCount - 2) {
                        onLoadMore?.invoke()
                    }
                }
            }
    }

    if (isTv) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = childPadding.start,
                    top = LocalTopBarPadding.current + childPadding.top,
                    end = childPadding.end,
                    bottom = childPadding.bottom,
                ),
            horizontalArrangement = Arrangement.spacedBy(28.dp),
            verticalAlignment = Alignment.Top,
        ) {
            val filtersTitle = stringResource(R.string.catalog_filters)
            CatalogFilterRail(
                title = filtersTitle,
                selectedSort = sort,
                selectedYear = year,
                refreshing = refreshing,
                itemFocusRequesters = filterFocusRequesters,
                screenFocusRequester = gridFocusRequester,
                onFocusedIndexChanged = { idx ->
                    lastFilterFocusedIndex = idx
                    onRailFocused()
                },
                onSortSelected = onSortSelected,
                onYearSelected = onYearSelected,
                onMoveToContent = {
                    if (items.isNotEmpty()) {
                        // Clamps the saved index into the current list. For example, index 30 with
                        // 20 items focuses card 19.
                        itemFocusRequesters[lastFocusedIndex.coerceIn(items.indices)].requestFocus()
                    }
                },
                modifier = Modifier.width(216.dp)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                CatalogContentHeader(
                    title = stringResource(R.string.main_menu_tv_shows),
                    subtitle = stringResource(R.string.catalog_tv_subtitle),
                    selectedSort = sort,
                    selectedYear = year,
                )
                // Column count 6 must match the modulo in the card's focusProperties. Otherwise
                // the left-edge override lands on the wrong cards.
                MediaGrid(
                    items = items,
                    itemKey = { it.id },
                    modifier = Modifier.weight(1f),
                    lazyGridState = lazyGridState,
                    isLoadingMore = isLoadingMore,
                    columns = 6,
                    topPadding = 0.dp,
                    focusRequesters = itemFocusRequesters,
                    onFocusChanged = onFocusChanged,
                    itemContent = { item, index, cardModifier ->
                        TvShowCard(
                            modifier = cardModifier.focusProperties {
                                // Targets only first-column cards. For example, index 12 (12 % 6
                                // == 0) sends a left press to the rail, while index 13 keeps
                                // default left movement inside the row.
                                if (index % 6 == 0) {
                                    left = filterFocusRequesters[lastFilterFocusedIndex.coerceIn(filterFocusRequesters.indices)]
                                }
                            },
                            tvShow = item,
                            onFocus = { onFocusChanged(index) },
                            onClick = { onItemClick(item) },
                        )
                    }
                )
            }
        }
    } else {
        // Off TV, there is no rail. Sort and year controls sit in the grid's scrolling header, and
        // cards get no left-focus override.
        MediaGrid(
            items = items,
            itemKey = { it.id },
            lazyGridState = lazyGridState,
            isLoadingMore = isLoadingMore,
            header = {
                CatalogBrowseHeader(
                    title = stringResource(R.string.main_menu_tv_shows),
                    subtitle = stringResource(R.string.catalog_tv_subtitle),
                    selectedSort = sort,
                    selectedYear = year,
                    refreshing = refreshing,
                    onSortSelected = onSortSelected,
                    onYearSelected = onYearSelected,
                )
            },
            topPadding = LocalTopBarPadding.current + 20.dp,
            focusRequesters = itemFocusRequesters,
            gridFocusRequester = gridFocusRequester,
            onFocusChanged = onFocusChanged,
            itemContent = { item, index, cardModifier ->
                TvShowCard(
                    modifier = cardModifier,
                    tvShow = item,
                    onFocus = { onFocusChanged(index) },
                    onClick = { onItemClick(item) },
                )
            }
        )
    }
}

/**
 * Rendered only by the IDE preview at the 1080p TV device size.
 */
@Preview(device = Devices.TV_1080p, showBackground = true)
@Composable
fun TvShowsContentPreview() {
    SflixTvTheme {
    }
}
