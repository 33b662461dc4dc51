/*
 * Shows a person's page with their details and a paged grid of their films and shows. The view
 * model's state decides what appears: a full-screen spinner, the content, or a short toast with
 * the error. The content tags each filmography entry with a grid item type and asks the back
 * button for focus once. It also watches the grid's visible items and calls the load-more callback
 * near the end of the list. The person's header sits above the grid and switches between a
 * two-pane and a single-column layout by available width.
 */
package com.telleto.sflixtv.screens.people

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.ImageWithGradients
import com.telleto.sflixtv.ui.MediaDetails
import com.telleto.sflixtv.ui.MediaGrid
import com.telleto.sflixtv.ui.MovieCard
import com.telleto.sflixtv.ui.TvShowCard
import com.telleto.sflixtv.utils.MediaItemType
import com.telleto.sflixtv.utils.device.isTvDevice
import androidx.compose.runtime.snapshotFlow

@Composable
fun PeopleScreen(viewModel: PeopleViewModel = hiltViewModel(),
                 onMovieClick: (Movie) -> Unit,
                 onTvShowClick: (TvShow) -> Unit,
                 onBackPressed: () -> Unit) {
    // Loading is the initial value until the flow emits. Because `state` is a delegated property,
    // Kotlin cannot smart-cast it, which is why each branch below repeats the `as` cast.
    val state by viewModel.state.collectAsStateWithLifecycle(PeopleViewModel.State.Loading)
    val context = LocalContext.current
    val lazyGridState = rememberLazyGridState()

    Box(modifier = Modifier.fillMaxSize()) {
        when (state) {
            is PeopleViewModel.State.Loading -> FullScreenLoading()
            is PeopleViewModel.State.SuccessLoading -> {
                // onLoadMore is null while another page is loading or when no pages remain, so the
                // pagination effect then has nothing to call. Clicks on items that are neither
                // Movie nor TvShow are dropped.
                PeopleContent(
                    people = (state as PeopleViewModel.State.SuccessLoading).people,
                    hasMore = (state as PeopleViewModel.State.SuccessLoading).hasMore,
                    onItemClick = { item ->
                        when(item) {
                            is Movie -> onMovieClick(item)
                            is TvShow -> onTvShowClick(item)
                            else -> {}
                        }
                    },
                    onLoadMore = if ((state as PeopleViewModel.State.SuccessLoading).hasMore && !(state as PeopleViewModel.State.SuccessLoading).loadingMore)
                        { { viewModel.loadMorePeopleFilmography() } } else null,
                    isLoadingMore = (state as PeopleViewModel.State.SuccessLoading).loadingMore,
                    lazyGridState = lazyGridState,
                    onBackPressed = onBackPressed
                )
            }
            is PeopleViewModel.State.FailedLoading -> {
                // Keying on the state shows the toast once per distinct failure rather than on
                // every recomposition. A null error message yields an empty toast.
                LaunchedEffect(state) {
                    Toast.makeText(
                        context,
                        (state as PeopleViewModel.State.FailedLoading).error.message
                            ?: "", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}

@Composable
fun PeopleContent(
    people: People,
    hasMore: Boolean,
    onItemClick: (Show) -> Unit,
    onLoadMore: (() -> Unit)?,
    isLoadingMore: Boolean,
    lazyGridState: LazyGridState,
    onBackPressed: () -> Unit
) {
    // onEach changes the items in place and returns the same list. The tagging runs again only
    // when the filmography list changes by equality.
    val items = remember(people.filmography) {
        people.filmography.onEach {
            when (it) { is Movie -> it.itemType = MediaItemType.MOVIE_GRID_ITEM
                is TvShow -> it.itemType = MediaItemType.TV_SHOW_GRID_ITEM
                else -> {}
            }
        }
    }

    val firstFocusRequester = remember { FocusRequester() }
    // With the Unit key this runs once, on first composition. requestFocus throws when no
    // focusRequester modifier is attached, which is the case on non-TV devices where the back
    // button is never composed. The exception is caught so the screen still opens.
    LaunchedEffect(Unit) {
        try {
            firstFocusRequester.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Trigger pagination when near end
    LaunchedEffect(lazyGridState, hasMore, isLoadingMore, items.size) {
        // The effect restarts when the flags or the item count change, because the collector reads
        // isLoadingMore and hasMore as captured values. snapshotFlow emits each time the set of
        // visible items changes. For example, with 20 items and last visible index 18, 18 >= 20 -
        // 2 holds and the next page is requested. If nothing is visible, lastIndex falls back to
        // 0, which triggers only when there are 2 or fewer items.
        snapshotFlow { lazyGridState.layoutInfo.visibleItemsInfo }
            .collect { visible ->
                if (!isLoadingMore && hasMore) {
                    val lastIndex = visible.lastOrNull()?.index ?: 0
                    if (lastIndex >= lazyGridState.layoutInfo.totalItemsCount - 2) {
                        onLoadMore?.invoke()
                    }
                }
            }
    }

    Box(modifier = Modifier.fillMaxSize()) {

        // A person without an image passes an empty string to the backdrop.
        ImageWithGradients(
            modifier = Modifier.fillMaxSize(),
            image = people.image ?: ""
        )

        // Type prefixes keep a movie and a TV show with the same id from sharing a key. Any other
        // item type serves as its own key.
        MediaGrid(
            items = items,
            itemKey = { item ->
                when (item) {
                    is Movie -> "movie_${item.id}"
                    is TvShow -> "tvshow_${item.id}"
                    else -> item
                }
            },
            lazyGridState = lazyGridState,
            isLoadingMore = isLoadingMore,
            horizontalPadding = 0.dp,
            header = { PeopleHeader(people = people, onBackPressed = onBackPressed, focusRequester = firstFocusRequester) },
            itemContent = { item, _, modifier ->
                when (item) {
                    is Movie -> MovieCard(
                        onClick = { onItemClick(item) },
                        movie = item,
                        modifier = modifier,
                        onFocus = {}
                    )

                    is TvShow -> TvShowCard(
                        onClick = { onItemClick(item) },
                        tvShow = item,
                        modifier = modifier,
                        onFocus = {}
                    )

                    else -> {}
                }
            }
        )
    }
}

@Composable
fun PeopleHeader(people: People, onBackPressed: () -> Unit, focusRequester: FocusRequester, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = MaterialTheme.spacing.large),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.large)
    ) {
        if (isTvDevice()) {
            // This is the only place firstFocusRequester is attached, so initial focus lands on
            // the back button on TV devices only.
            IconButton(onClick = onBackPressed, modifier = Modifier.focusRequester(focusRequester)) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.back),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // Widths of 600dp or more place the portrait, at a fixed 180dp, beside the details.
            // Narrower widths stack them.
            val twoPane = maxWidth >= 600.dp
            if (twoPane) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.large),
                    verticalAlignment = Alignment.Top
                ) {
                    PeoplePortrait(
                        people = people,
                        modifier = Modifier.width(180.dp)
                    )

                    MediaDetails(
                        item = people,
                        modifier = Modifier.weight(1f)
                    )
                }
            } else {
                // Single column
                val portraitWidth = (maxWidth * 0.48f).coerceAtMost(180.dp)
                // The portrait width is 48% of the available width, capped at 180dp. For example,
                // 320dp gives 153.6dp, while 400dp gives 192dp, which is capped to 180dp. The
                // overview is limited to six lines in this layout only.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.large)
                ) {
                    PeoplePortrait(
                        people = people,
                        modifier = Modifier
                            .width(portraitWidth)
                            .align(Alignment.CenterHorizontally),
                    )
                    MediaDetails(
                        item = people,
                        modifier = Modifier.fillMaxWidth(),
                        maxOverviewLines = 6
                    )
                }
            }
        }
        // The filmography title closes the header, so the grid's items follow directly under it.
        Text(
            text = stringResource(R.string.people_filmography),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = MaterialTheme.spacing.medium)
        )
    }

}

@Composable
private fun PeoplePortrait(people: People, modifier: Modifier = Modifier) {
    // The person placeholder shows while loading and on failure. The 2:3 ratio with Crop fills the
    // rounded frame whatever the source image's proportions.
    AsyncImage(
        model = people.image,
        contentDescription = null,
        modifier = modifier
            .aspectRatio(2f / 3f)
            .clip(RoundedCornerShape(12.dp)),
        placeholder = painterResource(R.drawable.ic_person_placeholder),
        error = painterResource(R.drawable.ic_person_placeholder),
        contentScale = ContentScale.Crop
    )
}

@Preview(showBackground = true)
@Composable
fun PeopleScreenPreview() {
    SflixTvTheme {
        // The preview uses Showcase sample data. Because hasMore is false, its non-null onLoadMore
        // is never called.
        PeopleContent(people = Showcase.getPeople(), false, {}, {}, false, lazyGridState = rememberLazyGridState(), {})
    }
}
