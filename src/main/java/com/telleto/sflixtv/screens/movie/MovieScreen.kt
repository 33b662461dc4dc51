/*
 * Shows the detail page for one movie. MovieScreen collects the view model's state and switches
 * between a loading indicator, the movie content, or a toast when loading fails. MovieContent
 * draws the banner behind a lazy column of rows: details with actions, an optional trailer row,
 * the cast row and optional recommendations. Focus is shared through the focus restoration manager
 * under a per-movie key. Focusing the top section records it there, and on first composition focus
 * is requested only when no row or the top section was recorded. Clicks travel upward, with
 * generic Show items cast back to their concrete types.
 */
package com.telleto.sflixtv.screens.movie

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.People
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
import com.telleto.sflixtv.utils.focus.LocalFocusRestorationManager

/**
 * A recommendation is routed by its runtime type: a Movie goes to the movie callback and a TvShow
 * to the TV show callback. Any other Show type falls through the when statement and is ignored.
 * The trailer, watch and favorite lambdas ignore their arguments and pass the loaded movie from
 * the state.
 */
@Composable
fun MovieScreen(
    viewModel: MovieViewModel = hiltViewModel(),
    onRecommendationMovieClick: (Movie) -> Unit,
    onRecommendationTvShowClick: (TvShow) -> Unit,
    onWatchNowClick: (Movie) -> Unit,
    onFavoriteClick: (Movie) -> Unit,
    onTrailerClick: (Movie) -> Unit,
    onCastItemClick: (People) -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Binding the delegated state to a local val lets the branches smart-cast it, so `movie`
        // and `error` can be read without casts.
        when (val currentState = state) {
            is MovieViewModel.State.Loading -> {
                FullScreenLoading()
            }

            is MovieViewModel.State.SuccessLoading -> {
                MovieContent(
                    movie = currentState.movie,
                    onRecommendationClick = { item ->
                        when (item) {
                            is Movie -> onRecommendationMovieClick(item)
                            is TvShow -> onRecommendationTvShowClick(item)
                        }
                    },
                    onWatchNowClick = { onWatchNowClick(currentState.movie) },
                    onTrailerClick = { onTrailerClick(currentState.movie) },
                    onFavoriteClick = { onFavoriteClick(currentState.movie) },
                    onCastItemClick = onCastItemClick,
                )
            }


            is MovieViewModel.State.FailedLoading -> {
                // Keyed on the failure state, so the toast shows once per distinct failure rather
                // than on every recomposition. A null message yields an empty toast. Nothing else
                // is drawn in this state.
                LaunchedEffect(currentState) {
                    Toast.makeText(context, currentState.error.message ?: "", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}

@Composable
fun MovieContent(
    movie: Movie,
    onWatchNowClick: () -> Unit,
    onTrailerClick: (Show) -> Unit,
    onFavoriteClick: (Show) -> Unit,
    onCastItemClick: (People) -> Unit,
    onRecommendationClick: (Show) -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() }
) {

    val padding = rememberChildPadding()
    val listState = rememberLazyListState()
    val focusRestorationManager = LocalFocusRestorationManager.current
    // Remembered by movie id, so the key only changes when a different movie is shown. For
    // example, id "42" gives "movie_details_42". The same key tags the focus record and every
    // row's rowKey.
    val screenKey = remember(movie.id) { "movie_details_${movie.id}" }

    Box(modifier = modifier.fillMaxSize()) {
        // A movie without a banner passes an empty string as the image.
        ImageWithGradients(
            image = movie.banner ?: "",
            modifier = Modifier.fillMaxSize()
        )

        // TV devices get a larger top inset than other devices. The bottom padding is zero so the
        // last row can reach the screen edge.
        LazyColumn(
            modifier = Modifier.padding(
                start = padding.start,
                top = if (isTvDevice()) MaterialTheme.spacing.xxLarge else MaterialTheme.spacing.small,
                end = padding.end,
                bottom = 0.dp
            ),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)
        ) {
            // Movie details section with play/favorite buttons
            item {
                MovieDetailsSection(
                    movie = movie,
                    onWatchNowClick = onWatchNowClick,
                    onFavoriteClick = { onFavoriteClick(movie) },
                    requester = focusRequester,
                    modifier = Modifier.onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Runs each time focus enters the details section, marking it as the
                            // last focused row for this movie. The launch effect below relies on
                            // this mark.
                            focusRestorationManager.saveFocusedRow(screenKey, "top_section")
                        }
                    }
                )
            }

            // Trailer section
            if (movie.trailer != null) {
                item {
                    val trailerTitle = stringResource(R.string.movie_trailer)
                    val trailerUrl = movie.trailer
                    // Keyed on the URL and localized title, so the one-item list keeps the same
                    // instance across recompositions unless either value changes.
                    val trailers = remember(trailerUrl, trailerTitle) {
                        ImmutableShowList(
                            listOf(
                                Trailer(
                                    title = trailerTitle,
                                    url = movie.trailer ?: ""
                                )
                            )
                        )
                    }

                    // The list holds only the single Trailer built above, so the cast in the click
                    // handler matches what the row contains.
                    MediaItemsRow(
                        name = trailerTitle,
                        list = trailers,
                        onItemFocus = {},
                        onItemClick = { item -> onTrailerClick(item as Trailer) },
                        onItemLongClick = {},
                        rowKey = screenKey
                    )
                }
            }

            // Cast section
            item {
                val castTitle = stringResource(R.string.movie_casts)
                // Unlike the trailer and recommendation rows, the cast row is always added, even
                // when the cast list is empty.
                val casts = remember(movie.cast) {
                    ImmutableShowList(movie.cast)
                }

                MediaItemsRow(
                    name = castTitle,
                    list = casts,
                    onItemFocus = {},
                    onItemClick = { item -> onCastItemClick(item as People) },
                    onItemLongClick = {},
                    rowKey = screenKey
                )
            }

            // Recommendations section
            if (movie.recommendations.isNotEmpty()) {
                item {
                    val recommendationsTitle = stringResource(R.string.movie_you_may_also_like)
                    // Remembered per recommendations list, so the wrapper is rebuilt only when the
                    // movie's recommendations change.
                    val recommendations = remember(movie.recommendations) {
                        ImmutableShowList(movie.recommendations)
                    }

                    // Only this row adds the child padding above and below itself. The rows before
                    // it rely on the column's spacing alone.
                    MediaItemsRow(
                        modifier = Modifier.padding(
                            top = padding.top,
                            bottom = padding.bottom,
                        ),
                        name = recommendationsTitle,
                        list = recommendations,
                        onItemFocus = {},
                        onItemClick = { item -> onRecommendationClick(item) },
                        onItemLongClick = {},
                        rowKey = screenKey
                    )
                }
            }
        }
    }

    // Focus the top section unless another row was focused last
    LaunchedEffect(Unit) {
        // With the Unit key, this runs once each time the content enters composition. A null
        // result means nothing was recorded for this screen key yet.
        val lastFocusedRow = focusRestorationManager.getLastFocusedRow(screenKey)

        if (lastFocusedRow == null || lastFocusedRow == "top_section") {
            // requestFocus can throw if the requester is not yet attached to a focusable node.
            // Catching the exception keeps the screen from crashing, and focus is then simply not
            // moved.
            try {
                focusRequester.requestFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

@Composable
private fun MovieDetailsSection(
    movie: Movie,
    onWatchNowClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    requester: FocusRequester,
    modifier: Modifier = Modifier,
) {

    // The favorite flag and the watch button label come from the movie passed in. A non-null
    // watchHistory selects the continue-watching label. Otherwise null is passed as the label.
    val isFavorite = movie.isFavorite
    // The same requester is attached to the row and handed to MediaActions, so the actions can ask
    // for the whole details row to be scrolled into view.
    val favoriteRequester = remember { BringIntoViewRequester() }

    Row(
        modifier = modifier
            .padding(bottom = MaterialTheme.spacing.large)
            .bringIntoViewRequester(favoriteRequester),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.large),
        verticalAlignment = Alignment.Top
    ) {
        // On TV the poster sits beside the details column. On other devices it is placed inside
        // the column, above the title.
        if (isTvDevice())
            MediaPosterImage(
                imageUrl = movie.poster.orEmpty(),
            )

        // Details column
        Column(
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
            horizontalAlignment = Alignment.Start
        ) {

            if (!isTvDevice())
                MediaPosterImage(
                    imageUrl = movie.poster.orEmpty(),
                )

            // Title and metadata
            MediaDetails(
                item = movie
            )

            // Action buttons
            MediaActions(
                onWatchNowClick = onWatchNowClick,
                onFavoriteClick = onFavoriteClick,
                focusRequester = requester,
                bringIntoViewRequester = favoriteRequester,
                isFavorite = isFavorite,
                watchHistory = movie.watchHistory,
                watchButtonText = if (movie.watchHistory != null) stringResource(R.string.movie_continue_watching) else null
            )
        }
    }
}

@Preview
@Composable
fun MovieContentPreview() {
    SflixTvTheme {
        // The trailer URL is set and both lists are empty, so the preview shows the trailer row
        // and an empty cast row, and omits the recommendations row.
        MovieContent(
            movie = Movie(
                id = "", title = "", overview = "",
                rating = 8.8,
                runtime = 148,
                poster = "https://example.com/poster.jpg",
                banner = "https://example.com/banner.jpg",
                watchHistory = null,
                trailer = "https://example.com/trailer",
                recommendations = emptyList<Movie>(),
                cast = emptyList(),
                isFavorite = false,
            ), onRecommendationClick = {}, onWatchNowClick = {},
            onFavoriteClick = {},
            onTrailerClick = {},
            onCastItemClick = {}
        )
    }
}
