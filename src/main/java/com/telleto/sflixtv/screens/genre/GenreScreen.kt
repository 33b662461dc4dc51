/*
 * Shows the titles of one genre as a paged grid. GenreScreen turns GenreViewModel's state into
 * plain values: loading and error flags, the genre's shows, a load-more callback given only when
 * more pages exist and none is loading, and a retry that fetches again. GenreContent draws a
 * full-screen loader, an error with retry, or the grid. It tags each title as a grid item, watches
 * scrolling to ask for the next page near the end, and sends clicks on movies and shows to their
 * own callbacks.
 */
package com.telleto.sflixtv.screens.genre

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.id
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.MediaGrid
import com.telleto.sflixtv.ui.MovieCard
import com.telleto.sflixtv.ui.TvShowCard
import com.telleto.sflixtv.utils.MediaItemType

/**
 * Shows Loading until the view model gives its first value. Clicks on any kind of title other than
 * a movie or a show do nothing.
 */
@Composable
fun GenreScreen(
    genreName: String,
    viewModel: GenreViewModel = hiltViewModel(),
    onMovieClick: (Movie) -> Unit,
    onTvShowClick: (TvShow) -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle(GenreViewModel.State.Loading)
    val gridState = rememberLazyGridState()
    // Null in the loading and failed states, which gives an empty list and no paging.
    val success = state as? GenreViewModel.State.SuccessLoading

    GenreContent(
        genreName = genreName,
        contentItems = success?.genre?.shows.orEmpty(),
        isLoading = state is GenreViewModel.State.Loading,
        error = (state as? GenreViewModel.State.FailedLoading)?.error,
        onContentClick = { item ->
            when (item) {
                is Movie -> onMovieClick(item)
                is TvShow -> onTvShowClick(item)
                else -> {}
            }
        },
        isLoadingMore = success?.loadingMore == true,
        gridState = gridState,
        // Null while a page is loading or when the last page added nothing.
        onLoadMore = if (success != null && success.hasMore && !success.loadingMore) {
            { viewModel.loadMoreGenreShows() }
        } else null,
        onRetry = { viewModel.getGenre() },
    )
}

/**
 * The genre's titles in a grid under its name; the next page is asked for when the last rows
 * come into view.
 */
@Composable
fun GenreContent(
    genreName: String,
    contentItems: List<Show>,
    isLoading: Boolean,
    error: Exception?,
    onContentClick: (Show) -> Unit,
    isLoadingMore: Boolean,
    gridState: LazyGridState,
    onLoadMore: (() -> Unit)? = null,
    onRetry: () -> Unit = {},
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Loading wins over an error, and the grid is shown only when neither applies.
        when {
            isLoading -> FullScreenLoading()
            error != null -> FullScreenError(error = error, onRetry = onRetry)
            else -> {
                // Cards are drawn in their grid form.
                val items = remember(contentItems) {
                    // onEach sets itemType on the shared title objects and returns the same list;
                    // remember, keyed on the list, reapplies it only when a new list arrives.
                    contentItems.onEach {
                        when (it) {
                            is Movie -> it.itemType = MediaItemType.MOVIE_GRID_ITEM
                            is TvShow -> it.itemType = MediaItemType.TV_SHOW_GRID_ITEM
                            else -> {}
                        }
                    }
                }
                // Lets the running collector call the latest callback without restarting for each
                // new lambda.
                val currentOnLoadMore by rememberUpdatedState(onLoadMore)
                // Restarted when the list grows or paging turns back on, so a grid still near its
                // end after a page asks for the next one.
                LaunchedEffect(gridState, items.size, onLoadMore != null) {
                    snapshotFlow {
                        val layoutInfo = gridState.layoutInfo
                        // With nothing visible, the index falls back to 0, and an empty grid never
                        // counts as near the end.
                        val lastIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                        // The grid is near the end once one of its last five items is visible:
                        // with 40 items, index 35 or later. snapshotFlow emits only when this
                        // value flips, so staying near the end calls once until the effect
                        // restarts.
                        layoutInfo.totalItemsCount > 0 && lastIndex >= layoutInfo.totalItemsCount - 5
                    }.collect { nearEnd -> if (nearEnd) currentOnLoadMore?.invoke() }
                }

                MediaGrid(
                    items = items,
                    itemKey = { item ->
                        when (item) {
                            is Movie -> "movie_${item.id}"
                            is TvShow -> "tvshow_${item.id}"
                            else -> item.id
                        }
                    },
                    lazyGridState = gridState,
                    isLoadingMore = isLoadingMore,
                    header = {
                        Text(
                            text = genreName,
                            style = MaterialTheme.typography.headlineMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                        )
                    },
                ) { item, _, modifier ->
                    when (item) {
                        is Movie -> MovieCard(
                            modifier = modifier,
                            movie = item,
                            onClick = { onContentClick(item) },
                        )
                        is TvShow -> TvShowCard(
                            modifier = modifier,
                            tvShow = item,
                            onClick = { onContentClick(item) },
                        )
                        else -> {}
                    }
                }
            }
        }
    }
}
