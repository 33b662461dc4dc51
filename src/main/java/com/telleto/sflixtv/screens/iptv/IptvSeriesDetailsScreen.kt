/*
 * Shows one IPTV series as a loading spinner, an error page with retry, or an episode grid,
 * depending on the view model's state. The view model is created through its assisted factory with
 * providerId and seriesId, which fix the series it loads. Tapping an episode asks the view model
 * for a stream on a composition-scoped coroutine and passes the result to onChannelPlay.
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
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.utils.device.isTvDevice
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Screen for displaying IPTV series details with seasons and episodes.
 * Supports TV device detection and different layout strategies.
 */
@Composable
fun IptvSeriesDetailsScreen(
    providerId: String,
    seriesId: String,
    screenFocusRequester: FocusRequester = remember { FocusRequester() },
    onChannelPlay: (IptvStreamResponse) -> Unit,
    onBackPressed: () -> Unit,
    viewModel: IptvSeriesDetailsViewModel = hiltViewModel<IptvSeriesDetailsViewModel, IptvSeriesDetailsViewModel.Factory>(
        creationCallback = { factory ->
            factory.create(providerId, seriesId)
        },
    ),
) {
    // Collection pauses while the lifecycle is below STARTED, so updates arrive only while the
    // screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This scope is cancelled when the composable leaves composition, dropping any pending stream
    // request.
    val coroutineScope = rememberCoroutineScope()
    val isTV = isTvDevice()

    // System back is intercepted and left entirely to the caller.
    BackHandler {
        onBackPressed()
    }

    // Binding to a local lets the branches smart-cast, which the delegated state property cannot
    // do.
    when (val currentState = state) {
        is IptvSeriesDetailsViewModel.State.Loading -> {
            FullScreenLoading()
        }
        is IptvSeriesDetailsViewModel.State.Error -> {
            // The message is wrapped in an Exception to fit FullScreenError's error parameter.
            FullScreenError(
                error = Exception(currentState.message),
                onRetry = { viewModel.loadDetails() },
            )
        }
        is IptvSeriesDetailsViewModel.State.Success -> {
            val details = currentState.details

            // Mobile and TV use XtreamEpisodeGrid with different column counts
            // TV: 5 columns, Mobile: 3 columns
            XtreamEpisodeGrid(
                details = details,
                numColumns = if (isTV) 5 else 3,
                requester = screenFocusRequester,
                onEpisodeClick = { episode ->
                    coroutineScope.launch {
                        try {
                            val streamResponse = viewModel.getEpisodeStream(
                                episodeId = episode.id,
                                title = episode.title,
                                poster = episode.poster,
                                extension = episode.containerExtension,
                            )
                            onChannelPlay(streamResponse)
                        } catch (e: Exception) {
                            // A failed stream lookup is only logged, so playback simply does not
                            // start.
                            Timber.e(e, "Failed to play IPTV episode")
                        }
                    }
                },
            )
        }
    }
}
