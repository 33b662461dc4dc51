/*
 * Shows a provider's movie catalogue and switches between loading, error and browsing views based
 * on the view model's state. The view model is created through its assisted factory with
 * providerId. The browser's category and paging callbacks go back into loadMovies. A clicked item
 * is turned into stream info in a coroutine before it is handed to onChannelPlay.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telleto.sflixtv.model.film.IptvStreamResponse
import com.telleto.sflixtv.model.film.XtreamMediaItem
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import kotlinx.coroutines.launch
import timber.log.Timber

@Composable
fun IptvMoviesScreen(
    providerId: String,
    screenFocusRequester: FocusRequester = remember { FocusRequester() },
    onChannelPlay: (IptvStreamResponse) -> Unit,
    onBackPressed: () -> Unit,
    viewModel: IptvMoviesViewModel = hiltViewModel(
        creationCallback = { factory: IptvMoviesViewModel.Factory ->
            factory.create(providerId)
        }
    ),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This scope belongs to the composition, so a stream lookup still running when the screen
    // leaves is cancelled.
    val coroutineScope = rememberCoroutineScope()

    // Back presses go to onBackPressed instead of the default back handling while this screen is
    // composed.
    BackHandler { onBackPressed() }

    when (val current = state) {
        is IptvMoviesViewModel.State.Loading -> FullScreenLoading()
        is IptvMoviesViewModel.State.Error -> FullScreenError(Exception(current.message)) { viewModel.loadMovies() }
        is IptvMoviesViewModel.State.Success -> {
            // onLoadMore reuses the categoryId captured from this Success state, so a page request
            // stays in the category being shown.
            XtreamVodBrowser(
                title = "Movies",
                items = current.items,
                categories = current.categories,
                selectedCategoryId = current.categoryId,
                loadingMore = current.loadingMore,
                loadError = current.error,
                page = current.page,
                total = current.total,
                pageSize = current.pageSize,
                requester = screenFocusRequester,
                onCategorySelected = { viewModel.loadMovies(it) },
                onLoadMore = { page -> viewModel.loadMovies(current.categoryId, page) },
                onItemClick = { item ->
                    coroutineScope.launch {
                        // A failure here is only logged, so the browser stays on screen and shows
                        // no message.
                        try {
                            val streamInfo = viewModel.getVodStream(item)
                            onChannelPlay(streamInfo)
                        } catch (e: Exception) {
                            Timber.e(e, "Failed to play IPTV movie")
                        }
                    }
                }
            )
        }
    }
}
