/*
 * Shows the home catalogue. HomeScreen collects the view model's state, starts a Watch Next sync
 * when it enters composition and, by state, shows a loading, error, empty or content view. On
 * success, categories with the same name are merged and deduplicated, and the Continue Watching
 * and Favorite rows are dropped. The rest go to HomeContent, which chooses a TV pager or a column
 * with a separate Featured section. Clicks on a generic Show are routed to the callback for its
 * subtype.
 */
package com.telleto.sflixtv.screens.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.CatalogueColumn
import com.telleto.sflixtv.ui.FullScreenEmpty
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.TvCatalogPagerContent
import com.telleto.sflixtv.utils.PreviewData
import com.telleto.sflixtv.utils.device.isTvDevice

@Composable
fun HomeScreen(
    onBackPressed: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
    onMovieClick: (Movie) -> Unit,
    onTvShowClick: (TvShow) -> Unit,
    onEpisodeClick: (Episode) -> Unit,
    onItemLongClick: (Show) -> Unit = {},
    onChangeProvider: () -> Unit = {},
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates pause when the screen is in the background.
    val state =
        viewModel.state.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // While this screen is in composition, the system back press goes to onBackPressed instead of
    // the default back handling.
    BackHandler {
        onBackPressed()
    }

    // Sync Watch Next row whenever HomeScreen is shown
    LaunchedEffect(Unit) {
        // Because the key is Unit, this runs once each time the screen enters composition and not
        // on recomposition.
        viewModel.syncWatchNextPrograms(context)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Keyed on the three callbacks, so the dispatcher is rebuilt only when one of them
        // changes. A Show that is not a Movie, TvShow or Episode is silently ignored.
        val onShowClick: (Show) -> Unit = remember(onMovieClick, onTvShowClick, onEpisodeClick) {
            { item ->
                if (item is Movie) {
                    onMovieClick(item)
                } else if (item is TvShow) {
                    onTvShowClick(item)
                } else if (item is Episode) {
                    onEpisodeClick(item)
                }
            }
        }
        when (val stateValue = state.value) {
            is HomeViewModel.State.Loading -> FullScreenLoading()

            is HomeViewModel.State.SuccessLoading -> {
                // groupBy keeps names in the order they first appear. For example, two "Action"
                // rows holding [a, b] and [b, c] become one "Action" row with [a, b, c]. The
                // filter runs after the merge, so a name is dropped only if its merged list is
                // empty or it is one of the four excluded rows.
                val dedupedNonEmpty = remember(stateValue.categories) {
                    stateValue.categories
                        .groupBy { it.name }
                        .map { (name, cats) -> Category(name, cats.flatMap { it.list }.distinct()) }
                        .filter {
                            it.list.isNotEmpty() &&
                            it.name != "Continue Watching Movies" &&
                            it.name != "Continue Watching TV Shows" &&
                            it.name != "Favorite movies" &&
                            it.name != "Favorite TV shows"
                        }
                }
                // Reached when every row was empty or excluded, so the user is offered a provider
                // change instead of a blank page.
                if (dedupedNonEmpty.isEmpty()) {
                    FullScreenEmpty(
                        title = stringResource(R.string.empty_provider_home_title),
                        actionLabel = stringResource(R.string.empty_provider_home_change_provider),
                        onAction = onChangeProvider
                    )
                } else {
                    HomeContent(
                        categories = dedupedNonEmpty,
                        context = context,
                        onItemClick = onShowClick,
                        onItemLongClick = onItemLongClick
                    )
                }

                }


            is HomeViewModel.State.FailedLoading -> FullScreenError(
                error = stateValue.error,
                onRetry = { viewModel.getHome() }
            )
        }
    }
}

/**
 * Chooses the layout from the given context's TV check. Both branches receive the same categories
 * and click callbacks, and padding comes from rememberChildPadding.
 */
@Composable
fun HomeContent(
    categories: List<Category>,
    context: Context,
    onItemClick: (Show) -> Unit,
    onItemLongClick: (Show) -> Unit = {}
) {
        val childPadding = rememberChildPadding()
        if (context.isTvDevice()) {
            // TV — pager layout
            TvCatalogPagerContent(
                categories = categories,
                paddingTop = childPadding.top,
                paddingStart = childPadding.start,
                paddingEnd = childPadding.end,
                onItemClick = onItemClick,
                onItemLongClick = onItemLongClick
            )
        } else {
            // Mobile/tablet — carousel for "Featured", column for the rest

            // Extra top spacing below the top bar unless the device is detected as TV
            val contentTopPadding = if (isTvDevice()) {
                LocalTopBarPadding.current
            } else {
                // Adds 40dp under the top bar. A 56dp bar padding, for example, gives 96dp.
                LocalTopBarPadding.current + 40.dp
            }

            // Featured: must match a category named "Featured"; fallback → nothing extra shown
            val featuredCategory = remember(categories) {
                // Matching trims the name and ignores case, so " featured " also counts. find
                // returns only the first match, while the filter below removes every match from
                // the other rows.
                categories.find { it.name.trim().equals("Featured", ignoreCase = true) }
            }

            // All other categories used for the rest of the layout
            val restCategories = remember(categories) {
                categories.filter { !it.name.trim().equals("Featured", ignoreCase = true) }
            }

            Box(modifier = Modifier.fillMaxSize()) {
                // featuredItems is null when no Featured category exists, so only the remaining
                // rows are shown.
                CatalogueColumn(
                    modifier = Modifier.fillMaxSize(),
                    categories = restCategories,
                    context = context,
                    childPaddingStart = childPadding.start,
                    topPadding = contentTopPadding,
                    featuredItems = featuredCategory?.list,
                    onItemFocus = {},
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick
                )
            }
        }
    }

/**
 * Renders HomeContent with sample categories inside the app theme, without the view model. The
 * layout follows the preview context's TV check.
 */
@Preview
@Composable
fun HomeScreenPreview() {
    val context = LocalContext.current
    SflixTvTheme {
        val categories = PreviewData.sampleCategories
        HomeContent(
            categories = categories,
            context = context,
            onItemClick = {},
            onItemLongClick = {}
        )
    }

}

/**
 * Unwraps nested ContextWrapper layers through baseContext until it finds an Activity. Returns
 * null if the chain ends without one.
 */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
