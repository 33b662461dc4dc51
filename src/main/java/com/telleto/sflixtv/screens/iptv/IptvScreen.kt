/*
 * Shows one IPTV provider's content and chooses between a section's home view and a single
 * category's channel list. The view model's state feeds the UI, and a saved local navigation state
 * picks the view. When the view model reports a selected category, an effect switches to the
 * channel list. Back presses and section changes return to home and clear that selection in the
 * view model. Every channel click goes through playChannel, which fetches a stream and hands it to
 * the caller. If that fails, the error goes into the view model's inline message, which is drawn
 * at the bottom of the screen.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.model.film.IptvCategory
import com.telleto.sflixtv.model.film.IptvChannel
import com.telleto.sflixtv.model.film.IptvStreamResponse
import com.telleto.sflixtv.model.film.XtreamMediaItem
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

private const val IPTV_SCREEN_KEY = "iptv_screen"

/**
 * The default view model comes from Hilt's assisted factory, created with providerId. Each
 * provider therefore gets its own IptvViewModel instance in the current ViewModel store owner.
 */
@Composable
fun IptvScreen(
    providerId: String,
    providerName: String,
    selectedSection: IptvSection,
    screenFocusRequester: FocusRequester,
    onActiveSectionChange: (IptvSection) -> Unit,
    onChannelPlay: (IptvStreamResponse) -> Unit,
    onSeriesClick: (XtreamMediaItem) -> Unit,
    onBackPressed: () -> Unit,
    viewModel: IptvViewModel = hiltViewModel<IptvViewModel, IptvViewModel.Factory> { factory ->
        factory.create(providerId)
    }
) {
    // Collection follows the lifecycle, so state updates stop arriving while the host lifecycle is
    // below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Coroutines launched from click handlers use this scope. They are cancelled when IptvScreen
    // leaves composition, and so is any stream fetch still in progress.
    val scope = rememberCoroutineScope()
    // Kept with rememberSaveable, so the current view survives recreation. A new composition
    // starts at the categories home.
    var navigationState by rememberSaveable { mutableStateOf(IptvNavigationState.CATEGORIES_HOME) }

    // Switching sections always returns to the section's home view
    LaunchedEffect(selectedSection) {
        navigationState = IptvNavigationState.CATEGORIES_HOME
        // The view model selection must be cleared as well. Otherwise the state effect below would
        // switch back to the channel list on the next state emission, because
        // selectedCategoryForNavigation would still be non-null.
        viewModel.clearCategoryNavigation()
    }

    // Open the channel list once a category has been selected for navigation
    LaunchedEffect(state) {
        // The value is copied into a local so it can be smart cast. A delegated property cannot be
        // smart cast.
        val currentState = state
        if (currentState is IptvViewModel.State.Success &&
            currentState.selectedCategoryForNavigation != null
        ) {
            // This effect only ever moves forward to the channel list. Returning home is handled
            // by the back handlers and by the channel screen's onBackPressed callback.
            navigationState = IptvNavigationState.CATEGORY_CHANNELS
        }
    }

    // The two back handlers have opposite enabled conditions, so exactly one of them handles a
    // back press. In the channel list, back returns to home and clears the selection.
    BackHandler(enabled = navigationState == IptvNavigationState.CATEGORY_CHANNELS) {
        navigationState = IptvNavigationState.CATEGORIES_HOME
        viewModel.clearCategoryNavigation()
    }

    // At home, the back press is passed on to the caller.
    BackHandler(enabled = navigationState == IptvNavigationState.CATEGORIES_HOME) {
        onBackPressed()
    }

    // The vertical gradient fades the theme background from full opacity down to 0.9 alpha.
    val backgroundColor = MaterialTheme.colorScheme.background
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        backgroundColor,
                        backgroundColor.copy(alpha = 0.96f),
                        backgroundColor.copy(alpha = 0.9f)
                    )
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The local binding gives each branch a smart-cast state, so Error exposes message and
        // Success exposes its lists.
        when (val currentState = state) {
            IptvViewModel.State.Loading -> FullScreenLoading()
            is IptvViewModel.State.Error -> {
                // The message string is wrapped in an Exception to fit FullScreenError. Retry
                // reloads the home data from the view model.
                FullScreenError(
                    error = Exception(currentState.message),
                    onRetry = { viewModel.loadHome() }
                )
            }

            is IptvViewModel.State.Success -> {
                when (navigationState) {
                    IptvNavigationState.CATEGORIES_HOME -> {
                        when (selectedSection) {
                            IptvSection.Favorites -> {
                                // Every channel here comes from the favorites list, so isFavorite
                                // returns true without checking.
                                IptvCategoryChannelsScreen(
                                    category = IptvCategory(
                                        name = "Favorites",
                                        channels = currentState.favorites
                                    ),
                                    emptyMessage = "No favorites yet. Hold OK on a channel to add one.",
                                    screenFocusRequester = screenFocusRequester,
                                    onChannelSelected = { channel ->
                                        playChannel(scope, viewModel, channel, onChannelPlay)
                                    },
                                    onBackPressed = onBackPressed,
                                    isFavorite = { true },
                                    onToggleFavorite = viewModel::toggleFavorite
                                )
                            }

                            // Recently watched channels are checked against favorites by id. This
                            // is a linear scan of the favorites list for each channel shown.
                            IptvSection.RecentlyWatched -> {
                                IptvCategoryChannelsScreen(
                                    category = IptvCategory(
                                        name = "Recently Watched",
                                        channels = currentState.recentlyViewed
                                    ),
                                    screenFocusRequester = screenFocusRequester,
                                    onChannelSelected = { channel ->
                                        playChannel(scope, viewModel, channel, onChannelPlay)
                                    },
                                    onBackPressed = onBackPressed,
                                    isFavorite = { channel ->
                                        currentState.favorites.any { it.id == channel.id }
                                    },
                                    onToggleFavorite = viewModel::toggleFavorite
                                )
                            }

                            // Search handles three kinds of result. Live channels go through
                            // playChannel. Movies are resolved through getVodStream. Series are
                            // passed straight to the caller.
                            IptvSection.Search -> {
                                IptvSearchScreen(
                                    state = currentState,
                                    gridFocusRequester = screenFocusRequester,
                                    onSearchQueryChange = viewModel::onSearchQueryChange,
                                    onFilterSelected = viewModel::selectSearchFilter,
                                    onChannelClick = { channel ->
                                        playChannel(scope, viewModel, channel, onChannelPlay)
                                    },
                                    onMovieClick = { item ->
                                        scope.launch {
                                            try {
                                                // Movie playback is not recorded with
                                                // recordChannelPlayback, unlike channel playback in
                                                // playChannel.
                                                val streamResponse = viewModel.getVodStream(item)
                                                onChannelPlay(streamResponse)
                                            } catch (e: Exception) {
                                                // Any failure while resolving the stream is logged
                                                // and shown as the inline message, and onChannelPlay
                                                // is skipped.
                                                Timber.e(e, "Failed to play IPTV movie from search")
                                                viewModel.setInlineMessage("Failed to play movie: ${e.message}")
                                            }
                                        }
                                    },
                                    onSeriesClick = onSeriesClick,
                                    onToggleFavorite = viewModel::toggleFavorite
                                )
                            }

                            else -> {
                                // Every section not matched above falls through to the live
                                // browser. Picking a category calls loadCategory, and the
                                // resulting selection opens the channel list through the state
                                // effect.
                                IptvLiveBrowserScreen(
                                    categories = currentState.organizedCategories,
                                    favorites = currentState.favorites,
                                    screenFocusRequester = screenFocusRequester,
                                    onCategorySelected = viewModel::loadCategory,
                                    onChannelClick = { channel ->
                                        playChannel(scope, viewModel, channel, onChannelPlay)
                                    },
                                    onToggleFavorite = viewModel::toggleFavorite
                                )
                            }
                        }
                    }

                    IptvNavigationState.CATEGORY_CHANNELS -> {
                        // The channel list renders only while the view model still holds a
                        // selected category. If the selection is null, this branch draws nothing.
                        currentState.selectedCategoryForNavigation?.let { category ->
                            IptvCategoryChannelsScreen(
                                category = category,
                                screenFocusRequester = screenFocusRequester,
                                onChannelSelected = { channel ->
                                    playChannel(scope, viewModel, channel, onChannelPlay)
                                },
                                onBackPressed = {
                                    navigationState = IptvNavigationState.CATEGORIES_HOME
                                    viewModel.clearCategoryNavigation()
                                },
                                isFavorite = { channel ->
                                    currentState.favorites.any { it.id == channel.id }
                                },
                                onToggleFavorite = viewModel::toggleFavorite
                            )
                        }
                    }
                }
                // The inline message (a group page, channel or search that failed) shows over the section.
                currentState.inlineMessage?.let { message ->
                    Text(
                        text = message,
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp)
                    )
                }
            }
        }
    }
}

/**
 * The stream is fetched in the given scope. Playback is recorded only after the fetch returns, and
 * only then is the response handed to onChannelPlay.
 */
private fun playChannel(
    scope: CoroutineScope,
    viewModel: IptvViewModel,
    channel: IptvChannel,
    onChannelPlay: (IptvStreamResponse) -> Unit
) {
    scope.launch {
        try {
            val streamResponse = viewModel.getChannelStream(channel.id)
            // If getChannelStream throws, the code jumps to the catch block. The channel is then
            // neither recorded nor played.
            viewModel.recordChannelPlayback(channel)
            onChannelPlay(streamResponse)
        } catch (e: Exception) {
            Timber.e(e, "Failed to get channel stream")
            // The exception message is appended to the text. If the exception has no message, the
            // text ends with "null".
            viewModel.setInlineMessage("Failed to play channel: ${e.message}")
        }
    }
}
