/*
 * Shows one IPTV provider's series catalog, using a view model created per providerId through
 * Hilt's factory callback. The screen collects the view model's state and shows a loading view, an
 * error view with retry, or a paged category browser. Browser actions call back into loadSeries,
 * which changes the state and redraws the screen.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telleto.sflixtv.model.film.XtreamMediaItem
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading

@Composable
fun IptvSeriesScreen(
    providerId: String,
    screenFocusRequester: FocusRequester = remember { FocusRequester() },
    onItemClick: (XtreamMediaItem) -> Unit,
    onBackPressed: () -> Unit,
    viewModel: IptvSeriesViewModel = hiltViewModel<IptvSeriesViewModel, IptvSeriesViewModel.Factory>(
        creationCallback = { factory -> factory.create(providerId) },
    ),
) {
    // Collection runs only while the lifecycle is at least STARTED, so updates stop while the
    // screen is in the background.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Back presses go to the caller's onBackPressed instead of the default back handling.
    BackHandler {
        onBackPressed()
    }
    
    when (val state = uiState) {
        is IptvSeriesViewModel.State.Loading -> {
            FullScreenLoading()
        }
        is IptvSeriesViewModel.State.Error -> {
            // The error message is wrapped in an Exception for the error view, and retry calls
            // loadSeries with no arguments.
            FullScreenError(Exception(state.message)) { viewModel.loadSeries() }
        }
        is IptvSeriesViewModel.State.Success -> {
            // Choosing a category passes only its id, while load-more also passes the current
            // categoryId so that paging stays within the selected category.
            XtreamVodBrowser(
                title = "Series",
                items = state.items,
                categories = state.categories,
                selectedCategoryId = state.categoryId,
                loadingMore = state.loadingMore,
                loadError = state.error,
                page = state.page,
                total = state.total,
                pageSize = state.pageSize,
                requester = screenFocusRequester,
                onCategorySelected = { viewModel.loadSeries(it) },
                onLoadMore = { viewModel.loadSeries(state.categoryId, it) },
                onItemClick = onItemClick
            )
        }
    }
}
