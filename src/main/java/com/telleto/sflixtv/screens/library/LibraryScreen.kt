/*
 * Shows the user's library: it collects a view model's UI state and renders a loading indicator,
 * an empty-state explanation, or a list of categories built from continue-watching and favorite
 * lists. LibraryScreen handles state, back navigation and click dispatch, then passes the category
 * list to LibraryContent. LibraryContent chooses a paged TV catalog or a padded vertical catalogue
 * column depending on whether the context reports a TV device. Item clicks are routed by runtime
 * type to the movie, TV show or episode callbacks, while long clicks pass through unchanged. A
 * watch-next sync is requested when the screen enters composition.
 */
package com.telleto.sflixtv.screens.library

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.CatalogueColumn
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.TvCatalogPagerContent
import com.telleto.sflixtv.utils.PreviewData
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * Headline text shown only by the empty-state screen.
 */
private const val MY_LIBRARY = "My Library"

@Composable
fun LibraryScreen(
    onBackPressed: () -> Unit,
    viewModel: LibraryViewModel = hiltViewModel(),
    onMovieClick: (Movie) -> Unit,
    onTvShowClick: (TvShow) -> Unit,
    onEpisodeClick: (Episode) -> Unit,
    onItemLongClick: (Show) -> Unit = {}
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value triggers
    // recomposition of the branches below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Intercepts the system back event so that only onBackPressed decides what back does on this
    // screen.
    BackHandler { onBackPressed() }

    // Sync watch next programs when screen loads
    LaunchedEffect(Unit) {
        // Keyed on Unit, so recomposition does not relaunch it; it runs again only if
        // LibraryScreen leaves and re-enters composition.
        viewModel.syncWatchNextPrograms()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Branch order matters: loading is checked first, so a state that is both loading and
        // empty still shows the spinner. The empty screen is chosen from state.isEmpty, not from
        // the four lists checked below.
        when {
            state.isLoading -> {
                FullScreenLoading()
            }

            state.isEmpty -> {
                EmptyMySlixScreen()
            }

            else -> {
                // Categories keep a fixed order and an empty list is skipped. For example, if only
                // favoriteMovies and favoriteTvShows have items, the result is two categories, "My
                // Favorite Movies" then "My Favorite TV Shows".
                val categories = buildList {
                    if (state.continueWatchingMovies.isNotEmpty()) {
                        add(Category("Continue Watching Movies", state.continueWatchingMovies))
                    }
                    if (state.continueWatchingTvShows.isNotEmpty()) {
                        add(Category("Continue Watching TV Shows", state.continueWatchingTvShows))
                    }
                    if (state.favoriteMovies.isNotEmpty()) {
                        add(Category("My Favorite Movies", state.favoriteMovies))
                    }
                    if (state.favoriteTvShows.isNotEmpty()) {
                        add(Category("My Favorite TV Shows", state.favoriteTvShows))
                    }
                }

                // Any Show that is not a Movie, TvShow or Episode falls to the empty else branch,
                // so clicking it does nothing.
                LibraryContent(
                    categories = categories,
                    context = context,
                    onItemClick = { item ->
                        when (item) {
                            is Movie -> onMovieClick(item)
                            is TvShow -> onTvShowClick(item)
                            is Episode -> onEpisodeClick(item)
                            else -> {}
                        }
                    },
                    onItemLongClick = onItemLongClick
                )
            }
        }
    }
}

@Composable
private fun LibraryContent(
    categories: List<Category>,
    context: Context,
    onItemClick: (Show) -> Unit,
    onItemLongClick: (Show) -> Unit = {}
) {
    // The layout choice depends on the context passed in, so the preview and the real screen take
    // the same path for the same device.
    val isTv = context.isTvDevice()
    val childPadding = rememberChildPadding()

    if (isTv) {
        // On TV the pager takes the top, start and end child padding directly and uses no top-bar
        // offset.
        TvCatalogPagerContent(
            categories = categories,
            paddingTop = childPadding.top,
            paddingStart = childPadding.start,
            paddingEnd = childPadding.end,
            onItemClick = onItemClick,
            onItemLongClick = onItemLongClick
        )
    } else {
        // The receiverless isTvDevice() check is separate from isTv above. When it returns false,
        // 40dp is added to the top-bar padding. For example, a 56dp top-bar padding gives a 96dp
        // top inset.
        val topPadding =  if (isTvDevice()) {
            LocalTopBarPadding.current
        }else{
            LocalTopBarPadding.current + 40.dp
        }
        // Only start and top are padded here. The end side has no inset, unlike the TV branch.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = childPadding.start,
                    top = topPadding
                )
        ) {
            // Reserves 100dp below the last row. Focus events are ignored, and clicks and long
            // clicks are forwarded unchanged.
            CatalogueColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 100.dp),
                categories = categories,
                context = context,
                onItemFocus = {},
                onItemClick = onItemClick,
                onItemLongClick = onItemLongClick
            )
        }
    }
}

@Composable
private fun EmptyMySlixScreen() {
    // Vertical gradient from the theme surface color to the same color at 80% alpha, behind
    // content centered on both axes.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.surface,
                        MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(48.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The text color is fixed to white rather than taken from the theme, so readability
            // depends on the surface color being dark.
            Text(
                text = MY_LIBRARY,
                style = MaterialTheme.typography.headlineLarge.copy(
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                ),
                modifier = Modifier.padding(bottom = 32.dp)
            )

            // spacedBy(24.dp) adds space only between the three hint items, not before the first
            // or after the last.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                EmptyStateItem(
                    icon = Icons.Outlined.PlayCircle,
                    title = "No Continue Watching",
                    description = "Start watching something to see it here"
                )

                EmptyStateItem(
                    icon = Icons.Outlined.Favorite,
                    title = "No Favorites Yet",
                    description = "Long press on any movie or show to add to favorites"
                )

                EmptyStateItem(
                    icon = Icons.Outlined.Bookmark,
                    title = "Your Watchlist is Empty",
                    description = "Save movies and shows to watch later"
                )
            }

            // Separates the hint group from the closing message by 48dp.
            Spacer(modifier = Modifier.height(48.dp))

            Text(
                text = "Start exploring to build your personal library!",
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = Color.White.copy(alpha = 0.7f)
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * One icon, title and description stacked and centered. All three hints in the empty screen are
 * drawn with it.
 */
@Composable
private fun EmptyStateItem(
    icon: ImageVector,
    title: String,
    description: String
) {
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is reused as the content description, so accessibility services read the same
        // words shown below the icon.
        Icon(
            imageVector = icon,
            contentDescription = title,
            modifier = Modifier.size(48.dp),
            tint = Color.White.copy(alpha = 0.5f)
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium.copy(
                color = Color.White,
                fontWeight = FontWeight.SemiBold
            )
        )

        // Centered so that a description wrapping onto several lines stays aligned under the icon.
        Text(
            text = description,
            style = MaterialTheme.typography.bodySmall.copy(
                color = Color.White.copy(0.6f)
            ),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Renders LibraryContent directly with sample categories inside the app theme, which skips the
 * view model, the loading and empty branches, and click dispatch. Which layout appears depends on
 * the preview context's device check.
 */
@Composable
fun LibraryScreenPreview() {
    val context = LocalContext.current
    SflixTvTheme {
        LibraryContent(
            categories = PreviewData.sampleCategories,
            context = context,
            onItemClick = { _ -> },
            onItemLongClick = {}
        )
    }
}
