/*
 * Shows the movie catalog. MoviesScreen collects the view model's state and shows one of three
 * things: a loading view, an error view with retry plus a toast, or MoviesContent. MoviesContent
 * has two layouts. On TV it shows a filter rail next to a six-column grid. Elsewhere it shows one
 * grid whose scrolling header holds the sort and year controls and a collections shelf. Both
 * layouts share the LazyGridState and one FocusRequester per card. The last focused index and the
 * restore flag are saved in MoviesScreen, so focus can be put back after recreation. Paging is
 * driven by watching the grid's visible items.
 */
package com.telleto.sflixtv.screens.movies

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.CatalogBrowseHeader
import com.telleto.sflixtv.ui.CatalogContentHeader
import com.telleto.sflixtv.ui.CatalogFilterRail
import com.telleto.sflixtv.ui.CatalogTvFocusRestorationEffect
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.MediaGrid
import com.telleto.sflixtv.ui.MovieCard
import com.telleto.sflixtv.ui.MovieCollectionsShelf
import com.telleto.sflixtv.utils.MediaItemType
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.network.NetworkErrorMapper
import com.telleto.sflixtv.R

/**
 * Entry composable that owns the screen-level saved state and hands the grid state, focus
 * bookkeeping and view model callbacks down to MoviesContent.
 */
@Composable
fun MoviesScreen(
    viewModel: MoviesViewModel = hiltViewModel(),
    gridFocusRequester: FocusRequester? = null,
    onMovieClick: (Movie) -> Unit,
    onCollectionClick: (MovieCollection) -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates arriving in the background are picked up on return.
    val moviesState by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Create LazyGridState once and reuse it
    val gridState = rememberLazyGridState()
    // Remember the last focused grid item across recreation
    val lastFocusedIndex = rememberSaveable { mutableIntStateOf(0) }
    // True after a grid card gains focus and false after a rail item does, so TV focus restoration
    // only targets the grid when the user last left from it.
    val restoreItemFocus = rememberSaveable { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        when(val state = moviesState) {
            is MoviesViewModel.State.Loading -> {
                FullScreenLoading()
            }
            is MoviesViewModel.State.SuccessLoading -> {
                // Passing null blocks paging when there are no more pages or a page is already
                // loading. The paging collector in MoviesContent returns early on null, so no
                // duplicate loadMoreMovies calls are made.
                val onLoadMore =
                    if (state.hasMore && !state.loadingMore) {
                        { viewModel.loadMoreMovies() }
                    } else {
                        null
                    }

                MoviesContent(
                    movies = state.movies,
                    collections = state.collections,
                    sort = state.sort,
                    year = state.year,
                    refreshing = state.refreshing,
                    hasMore = state.hasMore,
                    onItemClick = onMovieClick,
                    onCollectionClick = onCollectionClick,
                    onSortSelected = viewModel::selectSort,
                    onYearSelected = viewModel::selectYear,
                    onLoadMore = onLoadMore,
                    isLoadingMore = state.loadingMore,
                    lazyGridState = gridState,
                    lastFocusedIndex = lastFocusedIndex.intValue,
                    restoreItemFocus = restoreItemFocus.value,
                    onFocusChanged = { index ->
                        lastFocusedIndex.intValue = index
                        restoreItemFocus.value = true
                    },
                    onRailFocused = { restoreItemFocus.value = false },
                    gridFocusRequester = gridFocusRequester
                )
            }
            is MoviesViewModel.State.FailedLoading -> {
                // Retry calls loadMovies again, which is expected to move the state back through
                // Loading.
                FullScreenError(
                    error = state.error,
                    onRetry = { viewModel.loadMovies() }
                )
                val errorMessage = NetworkErrorMapper.getMessage(state.error)
                // Keyed on the state, so the toast shows once per new failed state rather than on
                // every recomposition of this branch.
                LaunchedEffect(moviesState) {
                    Toast.makeText(
                        context,
                        errorMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}

/**
 * Stateless layout. Every value and callback comes from the caller, which lets the preview drive
 * it with plain values.
 */
@Composable
fun MoviesContent(
    movies: List<Movie>,
    collections: List<MovieCollection>,
    sort: CatalogSort,
    year: Int?,
    refreshing: Boolean,
    hasMore: Boolean,
    onItemClick: (Movie) -> Unit,
    onCollectionClick: (MovieCollection) -> Unit,
    onSortSelected: (CatalogSort) -> Unit,
    onYearSelected: (Int?) -> Unit,
    onLoadMore: (() -> Unit)?,
    isLoadingMore: Boolean,
    lazyGridState: LazyGridState,
    lastFocusedIndex: Int,
    restoreItemFocus: Boolean = false,
    onFocusChanged: (Int) -> Unit,
    onRailFocused: () -> Unit = {},
    gridFocusRequester: FocusRequester? = null
) {
    val isTvDevice = isTvDevice()
    val childPadding = rememberChildPadding()

    // Set item type to grid
    val gridItems = remember(movies) {
        // onEach returns the same list, and apply changes each Movie object itself, so the view
        // model's items are tagged too. Wrapping this in remember(movies) means it only runs when
        // a new list arrives.
        movies.onEach {
            it.apply {
                itemType = MediaItemType.MOVIE_GRID_ITEM
            }
        }
    }

    // Maintain focus relations with grid items
    val focusRequesterList = remember(gridItems.size) { List(gridItems.size) { FocusRequester() } }
    // One requester per rail entry, sized as the number of sort options plus 13. focusedSortIndex
    // is used directly as an index here in the fallback focus path, so every index the rail
    // reports must fit this list. The grid requesters, by contrast, are rebuilt whenever the item
    // count changes.
    val railFocusRequesters = remember { List(CatalogSort.entries.size + 13) { FocusRequester() } }
    // Starts on the selected sort's position. indexOf gives -1 for an absent value, which is
    // raised to 0. Afterwards it holds whatever rail index onFocusedIndexChanged last reported.
    var focusedSortIndex by rememberSaveable {
        mutableIntStateOf(CatalogSort.entries.indexOf(sort).coerceAtLeast(0))
    }

    // On TV, restoration is delegated. If it cannot focus a card, focus goes to the caller's grid
    // requester when one is given, otherwise to the rail item last focused.
    if (isTvDevice) {
        CatalogTvFocusRestorationEffect(
            restoreItemFocus = restoreItemFocus,
            lastFocusedIndex = lastFocusedIndex,
            itemCount = gridItems.size,
            gridState = lazyGridState,
            itemFocusRequesters = focusRequesterList,
            onFallbackFocus = {
                if (gridFocusRequester != null) {
                    gridFocusRequester.requestFocus()
                } else {
                    railFocusRequesters[focusedSortIndex].requestFocus()
                }
            }
        )
    } else {
        // Keyed on Unit, so this runs once when first composed and later page loads never move
        // focus. Example: a saved index of 25 with 20 items is out of range and focuses item 0.
        LaunchedEffect(Unit) {
            if (gridItems.isNotEmpty()) {
                if (lastFocusedIndex < gridItems.size && lastFocusedIndex >= 0) {
                    // If requesting focus on the saved card throws, focus falls back to the first
                    // card instead.
                    try {
                        focusRequesterList[lastFocusedIndex].requestFocus()
                    } catch (e: Exception) {
                        focusRequesterList.getOrNull(0)?.requestFocus()
                    }
                } else {
                    focusRequesterList.getOrNull(0)?.requestFocus()
                }
            }
        }
    }

    // snapshotFlow emits whenever the visible items change. The keys restart collection when
    // paging flags or item count change, so the checks below read current values. Example: with 40
    // total items, a last visible index of 32 meets 32 >= 40 - 8 and loads more; 31 does not.
    LaunchedEffect(lazyGridState, hasMore, isLoadingMore, movies.size) {
        snapshotFlow {
            lazyGridState.layoutInfo.visibleItemsInfo
        }
            .collect { visibleItems ->
                if (visibleItems.isEmpty() || isLoadingMore || !hasMore || onLoadMore == null) {
                    return@collect
                }

                val lastVisibleIndex = visibleItems.last().index
                val totalItemsCount = lazyGridState.layoutInfo.totalItemsCount

                if (lastVisibleIndex >= totalItemsCount - 8) {
                    onLoadMore()
                }
            }
    }

    // TV layout: a fixed-width rail on the left, with the header and grid taking the remaining
    // width.
    if (isTvDevice) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = childPadding.start,
                    top = LocalTopBarPadding.current + childPadding.top,
                    end = childPadding.end,
                    bottom = childPadding.bottom,
                ),
            horizontalArrangement = Arrangement.spacedBy(28.dp)
        ) {
            // Moving focus into the rail records its index and clears the restore flag. Moving
            // right into content returns to the last focused card, clamped into range. For
            // example, index 50 with 30 cards lands on card 29.
            CatalogFilterRail(
                title = stringResource(R.string.catalog_filters),
                selectedSort = sort,
                selectedYear = year,
                refreshing = refreshing,
                itemFocusRequesters = railFocusRequesters,
                screenFocusRequester = gridFocusRequester,
                onFocusedIndexChanged = { index ->
                    focusedSortIndex = index
                    onRailFocused()
                },
                onSortSelected = onSortSelected,
                onYearSelected = onYearSelected,
                onMoveToContent = {
                    if (gridItems.isNotEmpty()) {
                        // The isNotEmpty guard is needed because coerceIn throws on the empty
                        // range 0..-1.
                        focusRequesterList[lastFocusedIndex.coerceIn(gridItems.indices)].requestFocus()
                    }
                },
                modifier = Modifier.width(216.dp)
            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            ) {
                CatalogContentHeader(
                    title = stringResource(R.string.main_menu_movies),
                    subtitle = stringResource(R.string.catalog_movies_subtitle),
                    selectedSort = sort,
                    selectedYear = year
                )

                // columns is 6 here and must stay in step with the index % 6 check below, or
                // left-edge cards will stop routing focus to the rail.
                MediaGrid(
                    gridItems,
                    { item -> item.id },
                    Modifier.weight(1f),
                    lazyGridState,
                    isLoadingMore = isLoadingMore,
                    columns = 6,
                    topPadding = 0.dp,
                    focusRequesters = focusRequesterList,
                    onFocusChanged = onFocusChanged,
                ) { item, index, cardModifier ->
                    MovieCard(
                        modifier = cardModifier.focusProperties {
                            // Leftmost column moves focus back to the selected rail item
                            if (index % 6 == 0) {
                                // index % 6 == 0 marks the leftmost column: index 12 is column 0,
                                // so pressing left goes to the rail. The rail index is clamped so
                                // a saved value outside the list cannot crash.
                                left = railFocusRequesters[focusedSortIndex.coerceIn(railFocusRequesters.indices)]
                            }
                        },
                        movie = item,
                        onClick = { onItemClick(item) },
                        onFocus = { onFocusChanged(index) },
                    )
                }
            }
        }
    } else {
        // Non-TV layout: sort and year controls and the collections shelf sit in the grid's header
        // and scroll with it. The collections shelf appears only in this branch.
        MediaGrid(
            items = gridItems,
            itemKey = { item -> item.id },
            lazyGridState = lazyGridState,
            isLoadingMore = isLoadingMore,
            topPadding = LocalTopBarPadding.current + 20.dp,
            focusRequesters = focusRequesterList,
            gridFocusRequester = gridFocusRequester,
            onFocusChanged = onFocusChanged,
            header = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    CatalogBrowseHeader(
                        title = stringResource(R.string.main_menu_movies),
                        subtitle = stringResource(R.string.catalog_movies_subtitle),
                        selectedSort = sort,
                        selectedYear = year,
                        refreshing = refreshing,
                        onSortSelected = onSortSelected,
                        onYearSelected = onYearSelected,
                    )
                    MovieCollectionsShelf(
                        collections = collections,
                        onCollectionClick = onCollectionClick
                    )
                }
            },
        ) { movie, index, cardModifier ->
            MovieCard(
                modifier = cardModifier,
                movie = movie,
                onClick = { onItemClick(movie) },
                onFocus = { onFocusChanged(index) }
            )
        }
    }
}

/**
 * Preview with an empty list and paging disabled, so no focus request finds a card and the
 * load-more collector returns early.
 */
@Preview(showBackground = true, name = "MoviesContent Preview")
@Composable
fun MoviesContentPreview() {
    SflixTvTheme {
        MoviesContent(
            movies = emptyList(),
            collections = emptyList(),
            sort = CatalogSort.entries.first(),
            year = null,
            refreshing = false,
            hasMore = false,
            onItemClick = {},
            onCollectionClick = {},
            onSortSelected = {},
            onYearSelected = {},
            onLoadMore = null,
            isLoadingMore = false,
            lazyGridState = rememberLazyGridState(),
            lastFocusedIndex = 0,
            onFocusChanged = {}
        )
    }
}
