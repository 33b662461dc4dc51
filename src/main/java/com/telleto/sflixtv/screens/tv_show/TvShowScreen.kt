/*
 * Renders the detail page for a TV show, switching on the view model's state between a full-screen
 * loader, the show's content, and a short toast on failure. TvShowContent layers a banner image
 * behind a lazy column that holds a details header and then optional rows for the trailer,
 * seasons, cast and recommendations, each added only when its source is present. All rows share
 * one key built from the show id, and the header's focus is recorded under that key through the
 * focus restoration manager. That saved value decides whether the header takes focus when the
 * content first enters composition. TvDetailsSection places the poster by device type and derives
 * the watch button label from the next episode.
 */
package com.telleto.sflixtv.screens.tv_show

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.Trailer
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.ImageWithGradients
import com.telleto.sflixtv.ui.ImmutableShowList
import com.telleto.sflixtv.ui.MediaActions
import com.telleto.sflixtv.ui.MediaDetails
import com.telleto.sflixtv.ui.MediaItemsRow
import com.telleto.sflixtv.ui.MediaPosterImage
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.extensions.findNextEpisode
import com.telleto.sflixtv.utils.PreviewData
import com.telleto.sflixtv.utils.focus.LocalFocusRestorationManager
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun TvShowScreen(
    viewModel: TvShowViewModel = hiltViewModel(),
    onSeasonClick: (Season) -> Unit,
    onCastItemClick: (People) -> Unit,
    onWatchNowClick: (TvShow) -> Unit,
    onTrailerClick: (TvShow) -> Unit,
    onFavoriteClick: (TvShow) -> Unit,
    onRecommendationMovieClick: (Movie) -> Unit,
    onRecommendationTvShowClick: (TvShow) -> Unit,
) {
    // Lifecycle-aware collection, so the flow is collected only while the screen's lifecycle is at
    // least started.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        // Binding the value to uiState lets each branch smart-cast and read tvShow or error
        // without further casts.
        when (val uiState = state.value) {
            is TvShowViewModel.State.Loading -> {
                FullScreenLoading()
            }
            is TvShowViewModel.State.SuccessLoading -> {
                // The action callbacks close over the loaded show, so TvShowContent only sees
                // parameterless lambdas. Recommendations are routed by runtime type, and a Show
                // that is neither a Movie nor a TvShow falls through the when and does nothing.
                TvShowContent(
                    tvShow = uiState.tvShow,
                    onWatchNowClick = { onWatchNowClick(uiState.tvShow) },
                    onTrailerClick = { onTrailerClick(uiState.tvShow) },
                    onFavoriteClick = { onFavoriteClick(uiState.tvShow) },
                    onCastItemClick = onCastItemClick,
                    onSeasonClick = onSeasonClick,
                    onRecommendationClick = {
                        when (it) {
                            is Movie -> onRecommendationMovieClick(it)
                            is TvShow -> onRecommendationTvShowClick(it)
                        }
                    },
                )
            }
            is TvShowViewModel.State.FailedLoading -> {
                // Keyed on uiState, so the toast fires once per distinct failure state and is not
                // repeated on every recomposition of the same state.
                LaunchedEffect(uiState) {
                    Toast.makeText(context, uiState.error.message ?: "", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}

/**
 * Stateless content for a loaded show; the caller supplies every action, and focusRequester
 * defaults to a remembered instance that is wired to the header's actions.
 */
@Composable
fun TvShowContent(
    tvShow: TvShow,
    onWatchNowClick: () -> Unit,
    onTrailerClick: (Show) -> Unit,
    onFavoriteClick: () -> Unit,
    onCastItemClick: (People) -> Unit,
    onSeasonClick: (Season) -> Unit,
    onRecommendationClick: (Show) -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    val childPadding = rememberChildPadding()
    val focusRestorationManager = LocalFocusRestorationManager.current
    // Remembered per show id, e.g. id 42 gives "tv_details_42"; every row below passes this same
    // key so the restoration manager tracks the whole screen under it.
    val rowKey = remember(tvShow.id) { "tv_details_${tvShow.id}" }

    Box(modifier = modifier.fillMaxSize()) {
        // A null banner is replaced before it reaches the image, so ImageWithGradients always
        // receives a non-null string.
        ImageWithGradients(image = tvShow.banner ?: "", modifier = Modifier.fillMaxSize())
        // Horizontal padding follows the shared child padding, while the top inset is larger on TV
        // devices than elsewhere.
        LazyColumn(
            modifier = Modifier.padding(
                start = childPadding.start,
                top = if (isTvDevice()) MaterialTheme.spacing.xxLarge else MaterialTheme.spacing.small,
                end = childPadding.end,
            ),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
        ) {
            item {
                TvDetailsSection(
                    modifier = Modifier.onFocusChanged {
                        // Only gaining focus writes to the manager; losing focus leaves the saved
                        // value as it was.
                        if (it.isFocused) {
                            // This marker string must match the one checked in the LaunchedEffect
                            // at the end, or the header will not regain focus on return.
                            focusRestorationManager.saveFocusedRow(rowKey, "top_section")
                        }
                    },
                    tvShow = tvShow,
                    onWatchNowClick = onWatchNowClick,
                    onFavoriteClick = onFavoriteClick,
                    focusRequester = focusRequester,
                )
            }
            // The trailer row exists only when the show has a trailer URL.
            if (tvShow.trailer != null) {
                item {
                    val trailerText = stringResource(id = R.string.movie_trailer)
                    // Rebuilt only when the trailer URL or the localized title changes, so the
                    // same wrapped list is reused across recompositions.
                    val items = remember(tvShow.trailer, trailerText) {
                        ImmutableShowList(
                            listOf(
                                Trailer(
                                    title = trailerText,
                                    url = tvShow.trailer ?: "",
                                ),
                            ),
                        )
                    }
                    MediaItemsRow(
                        name = trailerText,
                        list = items,
                        onItemLongClick = {},
                        onItemClick = { onTrailerClick(it as Trailer) },
                        onItemFocus = {},
                        rowKey = rowKey,
                    )
                }
            }
            // Each of the following rows is skipped entirely when its list is empty, so no empty
            // headings are drawn.
            if (tvShow.seasons.isNotEmpty()) {
                item {
                    val seasonText = stringResource(id = R.string.tv_show_seasons)
                    // Keyed on the seasons list, so the ImmutableShowList wrapper is recreated
                    // only when the list instance changes.
                    val items = remember(tvShow.seasons) { ImmutableShowList(tvShow.seasons) }
                    MediaItemsRow(
                        name = seasonText,
                        modifier = Modifier.padding(bottom = MaterialTheme.spacing.medium),
                        list = items,
                        onItemLongClick = {},
                        onItemFocus = {},
                        onItemClick = {
                            onSeasonClick(it as Season)
                        },
                        rowKey = rowKey,
                    )
                }
            }
            if (tvShow.cast.isNotEmpty()) {
                item {
                    val casts = stringResource(R.string.movie_casts)
                    // Same remember pattern as the seasons row, keyed on the cast list.
                    val items = remember(tvShow.cast) { ImmutableShowList(tvShow.cast) }
                    MediaItemsRow(
                        name = casts,
                        list = items,
                        onItemLongClick = {},
                        onItemFocus = {},
                        onItemClick = {
                            onCastItemClick(it as People)
                        },
                        rowKey = rowKey,
                    )
                }
            }
            if (tvShow.recommendations.isNotEmpty()) {
                item {
                    val moreLikeThis = stringResource(R.string.movie_you_may_also_like)
                    // Recommendations stay typed as Show; the caller's callback decides what each
                    // subtype opens.
                    val items = remember(tvShow.recommendations) { ImmutableShowList(tvShow.recommendations) }
                    MediaItemsRow(
                        name = moreLikeThis,
                        modifier = Modifier.padding(
                            top = childPadding.top,
                            bottom = childPadding.bottom,
                        ),
                        list = items,
                        onItemLongClick = {},
                        onItemFocus = {},
                        onItemClick = {
                            onRecommendationClick(it)
                        },
                        rowKey = rowKey,
                    )
                }
            }
        }
    }
    // Keyed on Unit, so this runs once when the content enters composition, not again when a
    // different tvShow is passed in.
    LaunchedEffect(Unit) {
        // The value read here is whatever the header's onFocusChanged last saved under rowKey; any
        // other value leaves focus where the restoration logic placed it.
        val lastFocused = focusRestorationManager.getLastFocusedRow(rowKey)
        // Focus the details section when no row was focused before or it was the last one focused
        if (lastFocused == null || lastFocused == "top_section") {
            try {
                // requestFocus can throw if the requester is not yet attached to a focusable node;
                // the exception is printed and focus is simply left unchanged.
                focusRequester.requestFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

@Composable
private fun TvDetailsSection(
    tvShow: TvShow,
    onWatchNowClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Attached to the header Row and also handed to MediaActions, tying the actions to this whole
    // row for bring-into-view requests.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val isFavorite = tvShow.isFavorite
    // The next episode feeds both the watch history passed to the actions and the watch button
    // label.
    val nextEpisode = tvShow.findNextEpisode()
    Row(
        modifier = modifier
            .padding(bottom = MaterialTheme.spacing.large)
            .bringIntoViewRequester(bringIntoViewRequester),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.large),
        verticalAlignment = Alignment.Top,
    ) {
        // On TV the poster sits beside the details column; on other devices it is drawn at the top
        // of the column instead, so exactly one poster appears.
        if (isTvDevice()) {
            MediaPosterImage(
                imageUrl = tvShow.poster ?: "",
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
            horizontalAlignment = Alignment.Start,
        ) {
            if (!isTvDevice()) {
                MediaPosterImage(
                    imageUrl = tvShow.poster ?: "",
                )
            }
            MediaDetails(tvShow)
            MediaActions(
                onWatchNowClick = onWatchNowClick,
                onFavoriteClick = onFavoriteClick,
                focusRequester = focusRequester,
                bringIntoViewRequester = bringIntoViewRequester,
                isFavorite = isFavorite,
                watchHistory = nextEpisode?.watchHistory,
                watchButtonText =
                if (nextEpisode != null) {
                    // A label is built only when the next episode has a season with a non-zero
                    // number, e.g. season 2 episode 5 formats the resource with 2 and 5; a missing
                    // season or season 0 yields a null label.
                    nextEpisode.season
                        ?.takeIf { it.number != 0 }
                        ?.let { season ->
                            stringResource(
                                R.string.tv_show_item_season_number_episode_number,
                                season.number,
                                nextEpisode.number,
                            )
                        }
                } else {
                    // Without a next episode both the label and the watch history passed to
                    // MediaActions are null.
                    null
                },
            )
        }
    }
}

@Preview
@Composable
fun TvShowContentPreview() {
    // Sample data is wrapped in a MutableStateFlow and collected, mirroring the state path of the
    // real screen; the else branch is never reached because the flow only ever holds
    // SuccessLoading.
    SflixTvTheme {
        val flow = MutableStateFlow(TvShowViewModel.State.SuccessLoading(PreviewData.sampleTvShow))
        val state = flow.collectAsState()
        when (val uiState = state.value) {
            is TvShowViewModel.State.SuccessLoading -> TvShowContent(
                tvShow = uiState.tvShow,
                onWatchNowClick = {},
                onTrailerClick = {},
                onFavoriteClick = {},
                onCastItemClick = {},
                onSeasonClick = {},
                onRecommendationClick = {},
            )
            else -> {}
        }
    }
}
