/*
 * Shows one movie collection, either as a loading view, as a grid of movie cards under a hero
 * banner, or as an error view. The first MovieCollectionScreen gets a MovieCollectionViewModel
 * from Hilt, collects its state flow with lifecycle awareness and passes the current value to the
 * second overload, routing retry back to loadCollection. The second overload is stateless and
 * picks a branch from the state alone. This lets the previews at the end feed fixed Loading,
 * Success and Failed states straight in without any view model.
 */
package com.telleto.sflixtv.screens.movie_collection

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices.TV_1080p
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.ImageWithGradients
import com.telleto.sflixtv.ui.MediaGrid
import com.telleto.sflixtv.ui.MovieCard
import com.telleto.sflixtv.utils.MediaItemType
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.network.NetworkErrorMapper

/**
 * Stateful entry point: recomposes whenever the view model emits a new state and turns a retry
 * click into a fresh loadCollection call.
 */
@Composable
fun MovieCollectionScreen(
    model: MovieCollectionViewModel = hiltViewModel(),
    onMovieClick: (Movie) -> Unit
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, so a
    // screen in the background does not keep collecting.
    val state by model.state.collectAsStateWithLifecycle()

    MovieCollectionScreen(
        state = state,
        onMovieClick = onMovieClick,
        onRetry = { model.loadCollection() }
    )
}

/**
 * Stateless overload: the result depends only on its arguments, which is what lets the previews
 * drive every branch directly.
 */
@Composable
fun MovieCollectionScreen(
    state: MovieCollectionViewModel.State,
    onMovieClick: (Movie) -> Unit,
    onRetry: () -> Unit
) {
    val context = LocalContext.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when (state) {
            MovieCollectionViewModel.State.Loading -> {
                FullScreenLoading()
            }

            is MovieCollectionViewModel.State.Success -> {
                MovieCollectionContent(
                    collection = state.collection,
                    onMovieClick = onMovieClick,
                )
            }

            is MovieCollectionViewModel.State.Failed -> {
                // Computed on each recomposition of the Failed branch; only the toast below uses
                // it, while FullScreenError receives the raw error.
                val message = NetworkErrorMapper.getMessage(state.error)

                FullScreenError(
                    error = state.error,
                    onRetry = onRetry
                )

                // Keyed on the state, so the toast shows once when a Failed state arrives and does
                // not repeat on later recompositions of that same state; a new state that is not
                // equal to the old one shows it again.
                LaunchedEffect(state) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/**
 * Grid of cards with the hero as its header; focus starts on the first card.
 */
@Composable
private fun MovieCollectionContent(
    collection: MovieCollection,
    onMovieClick: (Movie) -> Unit
) {
    // onEach changes each Movie in place and returns the same list, so the grid gets the
    // collection's own objects marked as grid items; remember reruns this only when the movie list
    // changes.
    val movies = remember(collection.movies) {
        collection.movies.onEach {
            it.itemType = MediaItemType.MOVIE_GRID_ITEM
        }
    }

    // One requester per movie, rebuilt only when the count changes; with zero movies the list is
    // empty.
    val firstItemFocusRequester = remember(movies.size) {
        List(movies.size) { FocusRequester() }
    }

    // Move focus to the first card whenever the number of items changes
    LaunchedEffect(movies.size) {
        // firstOrNull makes an empty collection a no-op instead of a crash.
        firstItemFocusRequester.firstOrNull()?.requestFocus()
    }

    // Keying by id keeps each card's identity and focus stable when the list updates; the grid
    // starts 12dp below the top bar padding.
    MediaGrid(
        items = movies,
        itemKey = { it.id },
        topPadding = LocalTopBarPadding.current + 12.dp,
        focusRequesters = firstItemFocusRequester,
        header = {
            MovieCollectionHero(
                collection = collection,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        },
    ) { item, _, movieModifier ->
        MovieCard(
            modifier = movieModifier,
            movie = item,
            onClick = { onMovieClick(item) },
        )
    }
}

/**
 * Banner image with the collection's label, name, film count and overview stacked at its
 * bottom-left.
 */
@Composable
private fun MovieCollectionHero(
    collection: MovieCollection,
    modifier: Modifier = Modifier
) {
    // 320dp tall on TV and 250dp elsewhere; the clip rounds the corners of both the image and the
    // text over it.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(if (isTvDevice()) 320.dp else 250.dp)
            .clip(RoundedCornerShape(20.dp))
    ) {
        // Width from BoxWithConstraints decides the layout: at 540dp it is compact, giving a 94%
        // wide column, headlineMedium and 3 overview lines; at 900dp it gives 70%, displaySmall
        // and 4 lines.
        val isCompact = maxWidth < 600.dp

        // Falls back from banner to poster, then to an empty string when both are null.
        ImageWithGradients(
            image = collection.banner ?: collection.poster ?: "",
            modifier = Modifier.fillMaxSize(),
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(if (isCompact) 0.94f else 0.7f)
                .padding(top = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.movie_collection_eyebrow),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )

            Text(
                text = collection.name,
                style = if (isCompact) {
                    MaterialTheme.typography.headlineMedium
                } else {
                    MaterialTheme.typography.displaySmall
                },
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )

            // The size is passed twice: first to choose the plural form, then as the format
            // argument printed in the text.
            Text(
                text = pluralStringResource(
                    R.plurals.movie_collection_film_count,
                    collection.movies.size,
                    collection.movies.size,
                ),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // The overview is skipped when it is null, empty or only whitespace, so no blank text
            // row takes space.
            collection.overview
                ?.takeIf { it.isNotBlank() }
                ?.let { overview ->
                    Text(
                        text = overview,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.82f),
                        maxLines = if (isCompact) 3 else 4,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
        }
    }
}

/**
 * Success preview: two movies without posters and a collection with no poster or banner, so the
 * hero uses its last image fallback.
 */
@Preview(showSystemUi = true, device = TV_1080p)
@Composable
fun MovieCollectionScreenPreview() {
    SflixTvTheme {
        MovieCollectionScreen(
            state = MovieCollectionViewModel.State.Success(
                collection = MovieCollection(
                    id = "10",
                    name = "John Wick Collection",
                    movies = listOf(
                        Movie(
                            id = "1",
                            title = "John Wick",
                            poster = null,
                        ),
                        Movie(
                            id = "2",
                            title = "John Wick: Chapter 2",
                            poster = null,
                        ),
                    ),
                    poster = null,
                    banner = null,
                    overview = "The Wick saga continues.",
                )
            ),
            onMovieClick = {},
            onRetry = {},
        )
    }
}

/**
 * Shows the full-screen loading branch.
 */
@Preview(showSystemUi = true, device = TV_1080p)
@Composable
fun MovieCollectionScreenLoadingPreview() {
    SflixTvTheme {
        MovieCollectionScreen(
            state = MovieCollectionViewModel.State.Loading,
            onMovieClick = {},
            onRetry = {},
        )
    }
}

/**
 * The Failed branch draws FullScreenError; the toast needs a running LaunchedEffect.
 */
@Preview(showSystemUi = true, device = TV_1080p)
@Composable
fun MovieCollectionScreenErrorPreview() {
    SflixTvTheme {
        MovieCollectionScreen(
            state = MovieCollectionViewModel.State.Failed(
                error = RuntimeException("Collection failed to load")
            ),
            onMovieClick = {},
            onRetry = {},
        )
    }
}
