/*
 * Builds the search screen from a view model's state and query, with D-pad focus routing for TV
 * and a paged results grid. SearchScreen collects the state and query, derives the paging
 * callbacks, and hands everything to the stateless SearchScreenContent, which draws SearchBar
 * above one of four bodies: loading, empty message, results, or error. Focus moves between the
 * search field, its clear button, the collections shelf and the grid through shared
 * FocusRequesters and key handlers. Items in the grid's first row send Up back to the search
 * field. SearchResults watches the grid's visible items and asks for the next page when the last
 * item comes into view.
 */
package com.telleto.sflixtv.screens.search

import android.app.Activity
import android.content.Context
import android.view.KeyEvent as AndroidKeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.R
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.model.film.Genre
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.MediaGrid
import com.telleto.sflixtv.ui.MovieCard
import com.telleto.sflixtv.ui.MovieCollectionsShelf
import com.telleto.sflixtv.ui.TVSearchField
import com.telleto.sflixtv.ui.TvShowCard
import com.telleto.sflixtv.utils.Constants
import com.telleto.sflixtv.utils.MediaItemType
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.extensions.clickableOnMobile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateful entry point. It collects state and query with lifecycle awareness, so collection pauses
 * while the lifecycle is below STARTED, and forwards clicks and retries to the view model or to
 * the caller's navigation lambdas.
 */
@Composable
fun SearchScreen(
    viewModel: SearchViewModel = hiltViewModel(),
    onGenreClick: (Genre) -> Unit,
    onMovieClick: (Movie) -> Unit,
    onTvShowClick: (TvShow) -> Unit,
   onCollectionClick: (MovieCollection) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lazyGridState = rememberLazyGridState()
    // Remembered so the same requester survives recomposition. It is shared with SearchBar, which
    // attaches it to the field, and with SearchResults, which uses it to pull focus back from the
    // grid.
    val searchFieldFocusRequester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()

    // Auto-focus search field on first load
    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition. This happens after the first composition
        // has been applied, so the field carrying this requester already exists when focus is
        // requested.
        searchFieldFocusRequester.requestFocus()
    }


    // onLoadMore is non-null only for a Success state whose hasMore is true. For example, Success
    // with hasMore = false passes null, so the paging effect's onLoadMore?.invoke() does nothing;
    // any non-Success state passes null and isLoadingMore = false.
    SearchScreenContent(
        state = state,
        query = query,
        onQueryChange = { viewModel.updateQuery(it) },
        onClearQuery = {
            viewModel.updateQuery("")
            coroutineScope.launch {
                // Runs after the query has been cleared. hideKeyboard does nothing when the
                // context is not an Activity or when no view has focus.
                hideKeyboard(context)
            }
        },
        onLoadMore = if ((state as? SearchViewModel.State.Success)?.hasMore == true) {
            { viewModel.loadMore() }
        } else null,
        isLoadingMore = (state as? SearchViewModel.State.Success)?.loadingMore == true,
        lazyGridState = lazyGridState,
        searchFieldFocusRequester = searchFieldFocusRequester,
        onGenreClick = onGenreClick,
        onMovieClick = onMovieClick,
        onTvShowClick = onTvShowClick,
        onCollectionClick = onCollectionClick,
            onRetry = { viewModel.retry() }
    )
}

/**
 * Stateless renderer that takes everything as parameters, which lets the preview drive it. Its
 * coroutine scope is separate from SearchScreen's and is used for focus requests from the bar and
 * from the results.
 */
@Composable
fun SearchScreenContent(
    state: SearchViewModel.State,
    query: String,
    onQueryChange: (String) -> Unit,
    onClearQuery: () -> Unit,
    onLoadMore: (() -> Unit)?,
    isLoadingMore: Boolean,
    lazyGridState: androidx.compose.foundation.lazy.grid.LazyGridState,
    searchFieldFocusRequester: FocusRequester,
    onGenreClick: (Genre) -> Unit,
    onMovieClick: (Movie) -> Unit,
    onTvShowClick: (TvShow) -> Unit,
    onCollectionClick: (MovieCollection) -> Unit,
    onRetry: () -> Unit,

    ) {
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val trailingIconFocusRequester = remember { FocusRequester() }
    // Non-TV devices get 30dp more top space than the top-bar padding provided by the composition
    // local. For example, a 40dp local padding becomes 70dp on a phone and stays 40dp on a TV.
    val topBarPadding = if (isTvDevice()) {
        LocalTopBarPadding.current
    } else {
        LocalTopBarPadding.current + 30.dp
    }
    val childPadding = rememberChildPadding()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = childPadding.start,
                end = childPadding.end,
                top = topBarPadding,
                bottom = 16.dp
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The bar is composed in every state, so the field stays reachable during loading and
        // after an error.
        SearchBar(
            query = query,
            onQueryChange = onQueryChange,
            onClearQuery = onClearQuery,
            searchFieldFocusRequester = searchFieldFocusRequester,
            trailingIconFocusRequester = trailingIconFocusRequester,
            focusManager = focusManager,
            coroutineScope = coroutineScope
        )

        when (state) {
            is SearchViewModel.State.Searching -> {
                FullScreenLoading()
            }

            is SearchViewModel.State.Success -> {
                // The empty message needs three things at once: no results, no collections and a
                // non-empty query. For query "abc" with both lists empty, loadingCollections =
                // true shows a spinner, and it becomes EmptySearchResults("abc") once that flag is
                // false. An empty query with empty lists falls through to SearchResults instead.
                if (state.results.isEmpty() && state.collections.isEmpty() && query.isNotEmpty()) {
                    if (state.loadingCollections) {
                        FullScreenLoading()
                    }else{
                        EmptySearchResults(query)
                    }
                } else {
                    SearchResults(
                        results = state.results,
                        collections = state.collections,
                        hasMore = state.hasMore,
                        onLoadMore = onLoadMore,
                        isLoadingMore = isLoadingMore,
                        lazyGridState = lazyGridState,
                        query = query,
                        onGenreClick = onGenreClick,
                        onMovieClick = onMovieClick,
                        onTvShowClick = onTvShowClick,
                        onCollectionClick = onCollectionClick,
                        onExitFocus = {
                            coroutineScope.launch {
                                // Handed to SearchResults as onExitFocus. The collections shelf
                                // and the first-row grid items call it to return focus to the
                                // search field.
                                searchFieldFocusRequester.requestFocus()
                            }
                        }

                    )
                }
            }

            is SearchViewModel.State.Error -> {
                // The error is shown with a retry button that calls back into the view model.
                ErrorContent(state.error ,onRetry)
            }


        }
    }
}

/**
 * Centered icon plus a message that quotes the query verbatim. The text is a literal rather than a
 * string resource.
 */
@Composable
fun EmptySearchResults(query: String) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            )
            Text(
                text = "No results found for \"$query\"",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center
            )
        }
    }
}

/**
 * Wraps TVSearchField. It adds a clear button only while the query is non-empty and replaces the
 * default D-pad handling so focus moves predictably between the field, the button and the content
 * below.
 */
@Composable
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onClearQuery: () -> Unit,
    searchFieldFocusRequester: FocusRequester,
    trailingIconFocusRequester: FocusRequester,
    focusManager: FocusManager,
    coroutineScope: CoroutineScope
) {
    // Tracks the clear button's focus so its colours can be inverted. When focused it gets an
    // onSurface container with surface-coloured content; otherwise the container is transparent
    // and the icon is onSurface.
    var buttonHasFocus by remember {
        mutableStateOf(false)
    }
    TVSearchField(
        fieldValue = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = stringResource(R.string.search_input_hint),
        placeholderIcon = {},
        trailingIcon = {
            if (query.isNotEmpty()) {

                IconButton(
                    onClick = onClearQuery,
                    modifier = Modifier
                        .focusRequester(trailingIconFocusRequester)
                        .onFocusChanged { buttonHasFocus = it.isFocused }
                        .focusable()
                        .onKeyEvent { keyEvent ->
                            var handled = false
                            // Only ACTION_DOWN is acted on, so one press moves focus once. The
                            // matching ACTION_UP falls through and returns false.
                            if (keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN) {
                                when (keyEvent.nativeKeyEvent.keyCode) {
                                    AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                                        // Left from the button is routed explicitly back to the
                                        // field it sits in.
                                        searchFieldFocusRequester.requestFocus()
                                        handled = true
                                    }

                                    AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                                        // Down uses the focus manager's directional search, so
                                        // focus goes to whichever focusable lies below the bar.
                                        focusManager.moveFocus(FocusDirection.Down)
                                        handled = true
                                    }
                                }
                            }
                            // True only for the consumed Left and Down presses. Every other key
                            // returns false and keeps propagating.
                            handled
                        },
                    colors = ButtonDefaults.colors(
                        containerColor = if (buttonHasFocus) MaterialTheme.colorScheme.onSurface else Color.Transparent,
                        contentColor = if (buttonHasFocus) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.onSurface
                    )
                ) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        },
        focusRequester = searchFieldFocusRequester,
        onFocusLaunch = {
            coroutineScope.launch {
                // Passed as TVSearchField's onFocusLaunch; the focus request on the field is
                // issued from a coroutine.
                searchFieldFocusRequester.requestFocus()
            }
        },
        onKeyEvent = { keyEvent ->
            var handled = false
            if (keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN) {
                when (keyEvent.nativeKeyEvent.keyCode) {
                    AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Right targets the clear button only when the query is non-empty, because
                        // only then is the button, and the node its requester attaches to,
                        // composed. With an empty query the key is not consumed.
                        if (query.isNotEmpty()) {
                            trailingIconFocusRequester.requestFocus()
                            handled = true
                        }
                    }

                    AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                        focusManager.moveFocus(FocusDirection.Down)
                        handled = true
                    }

                    // Up is consumed and sent to whatever focusable lies above the bar.
                    AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                        focusManager.moveFocus(FocusDirection.Up)
                        handled = true
                    }

                    // Back and Escape are consumed and treated like Down, so they move focus into
                    // the content instead of propagating further.
                    AndroidKeyEvent.KEYCODE_BACK, AndroidKeyEvent.KEYCODE_ESCAPE -> {
                        focusManager.moveFocus(FocusDirection.Down)
                        handled = true
                    }


                }
            }
            handled
        }
    )
}


/**
 * Renders an optional collections shelf as the grid header, followed by the tagged results. It
 * also wires paging, item keys and the first-row Up handling.
 */
@Composable
fun SearchResults(
    results: List<Show>,
    collections: List<MovieCollection>,
    hasMore: Boolean,
    onLoadMore: (() -> Unit)?,
    isLoadingMore: Boolean,
    lazyGridState: LazyGridState,
    query: String,
    onGenreClick: (Genre) -> Unit,
    onMovieClick: (Movie) -> Unit,
    onTvShowClick: (TvShow) -> Unit,
    onCollectionClick: (MovieCollection) -> Unit,
    onExitFocus:()-> Unit
) {
    // Keyed on the list instance. onEach tags each Genre, Movie or TvShow with its grid item type
    // in place and returns the same list, so tagging runs again only when a new list arrives.
    // Items of other types are left untagged.
    val results = remember(results) {
        results.onEach {
            when (it) {
                is Genre -> {
                    it.setItemType(MediaItemType.GENRE_GRID_ITEM)
                }

                is Movie -> {
                    it.setItemType(MediaItemType.MOVIE_GRID_ITEM)
                }

                is TvShow -> {
                    it.setItemType(MediaItemType.TV_SHOW_GRID_ITEM)
                }
            }
        }
    }

    // Request the next page once the last item becomes visible
    LaunchedEffect(lazyGridState, hasMore, isLoadingMore) {
        // snapshotFlow emits whenever the visible items change. A load is requested when the last
        // visible index equals totalItemsCount - 1. For example, with 40 items and index 39
        // visible, a load fires; an empty grid gives null == -1, so no load. The keys restart
        // collection whenever hasMore or isLoadingMore change, so the check always sees current
        // flags.
        snapshotFlow { lazyGridState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val shouldLoadMore =
                    visibleItems.lastOrNull()?.index == lazyGridState.layoutInfo.totalItemsCount - 1
                if (shouldLoadMore &&
                    hasMore &&
                    !isLoadingMore
                ) {
                    onLoadMore?.invoke()
                }
            }
    }
    // Links the shelf to the grid. The shelf gets its own requester and is given
    // resultsFocusRequester as its next target, and MediaGrid receives that same requester in
    // focusRequesters.
    val collectionsFocusRequester = remember { FocusRequester() }
    val resultsFocusRequester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()

    // Items per grid row, used to detect the first row
    val gridColumns = when {
        // Used only to decide which items count as the first row, so these counts must match the
        // columns MediaGrid actually lays out. Otherwise the wrong items send Up to the search
        // field. An empty query gives 5 on TV and 3 elsewhere; a non-empty query gives 7 on TV and
        // 4 elsewhere.
        query.isEmpty() -> if (isTvDevice()) 5 else 3

        else -> if (isTvDevice()) 7 else 4
    }
    // An empty query lays the grid out in MediaGrid's loose mode.
    val isGenreGrid = query.isEmpty()
    val spacerHeight = 0.dp
    val collectionsPadding = 0.dp

    // Keys are prefixed by type so a movie and a TV show with the same id do not collide. For
    // example, id 12 gives "movie_12" and "tvshow_12". Items of any other type use the item itself
    // as the key.
    MediaGrid(
        items = results,
        itemKey = { item ->
            when (item) {
                is Genre -> "genre_${item.id}"
                is Movie -> "movie_${item.id}"
                is TvShow -> "tvshow_${item.id}"
                else -> item
            }
        },
        header = if (collections.isNotEmpty()) {
            {
                // Composed only when collections exist. Its onFocus moves focus to the shelf's own
                // requester, and it receives onExitFocus so it can hand focus back to the search
                // field.
                MovieCollectionsShelf(
                    collections = collections,
                    onCollectionClick = onCollectionClick,
                    modifier = Modifier.padding(bottom = 12.dp),
                    title = stringResource(R.string.search_collections_title),
                    subtitle = stringResource(R.string.search_collections_subtitle),
                    onExitFocus=onExitFocus,
                    onFocus={
                        coroutineScope.launch {
                            collectionsFocusRequester.requestFocus()
                        }

                    },
                    focusRequester = collectionsFocusRequester,
                    nextFocusRequester = resultsFocusRequester
                )

            }
        } else {
            // No shelf is composed, so the grid starts directly with results.
            null
        },
        isLoadingMore = isLoadingMore,
        loose = isGenreGrid,
        focusRequesters = listOf(resultsFocusRequester),
        lazyGridState = lazyGridState,
        itemContent = { item, index, modifier ->
            val showOnTopPadding = index <  gridColumns && collections.isEmpty()
            val exitModifier = if (showOnTopPadding) {
                // Applies only when there is no shelf above the grid and the index falls in the
                // first row. For example, on TV with query "a" there are 7 columns, so indices 0
                // to 6 get this handler and index 7 does not. Up is consumed and returns focus to
                // the search field.
                modifier.onKeyEvent { keyEvent ->
                    if(keyEvent.type==KeyEventType.KeyDown){
                        if(keyEvent.key==Key.DirectionUp){
                            onExitFocus()
                            return@onKeyEvent true
                        }
                    }
                    // Any other key or event type is not consumed and keeps its default handling.
                    false
                }
            }else{
                modifier
            }
            when (item) {
                is Genre -> {
                    // The card displays a fresh Genre built from id and name, but the click still
                    // passes the original item to onGenreClick.
                    val genre = Genre(item.id, item.name)
                    GenreCard(
                        genre = genre,
                        onItemClick = { onGenreClick(item) },
                        onItemFocus = {},
                        modifier = exitModifier.then(Modifier.height(100.dp))
                    )
                }


                is Movie -> {
                    // Movie and TV show cards receive the exit modifier directly and ignore focus
                    // events.
                    MovieCard(
                        modifier = exitModifier,
                        movie = item,
                        onClick = { onMovieClick(item) },
                        onFocus = { }
                    )
                }

                is TvShow -> {
                    TvShowCard(
                        modifier = exitModifier,
                        tvShow = item,
                        onClick = { onTvShowClick(item) },
                        onFocus = { }
                    )
                }

               else->{}
            }
        }

    )
}

/**
 * Focusable genre tile coloured from a palette chosen by id. It shows a white border while focused
 * and reports clicks, plus focus gains through onItemFocus.
 */
@Composable
fun GenreCard(
    genre: Genre,
    onItemClick: () -> Unit,
    onItemFocus: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The palette index is the id's hashCode modulo the palette size. A negative hash gives a
    // negative remainder, which is clamped to 0: hash -7 with size 5 gives -2 and then 0, while
    // hash 12 gives 2. The palette must be non-empty, since the modulo divides by its size.
    val genreColor = Constants.Composable.genreColors[
            (genre.id.hashCode() % Constants.Composable.genreColors.size).coerceAtLeast(0)
    ]
    var hasFocus by remember { mutableStateOf(false) }
    // White border while focused, transparent otherwise
    val borderColor = if (hasFocus) Color.White else Color.Transparent
    // The border is added to the caller's modifier before the card, and its colour follows
    // hasFocus, which onFocusChanged sets below.
    val borderModifier = modifier
        .fillMaxWidth()
        .border(width = 2.dp, color = borderColor, shape = RectangleShape)
    Card(
        onClick = onItemClick,
        modifier = borderModifier
            .onFocusChanged { focusState ->
                hasFocus = focusState.isFocused
                // onItemFocus fires only when focus is gained, not when it is lost.
                if (hasFocus) {
                    onItemFocus()
                }
            }
            .focusable()
            .clickableOnMobile { onItemClick() },
        colors = androidx.tv.material3.CardDefaults.colors(
            containerColor = genreColor
        ),
        shape = androidx.tv.material3.CardDefaults.shape(
            shape = RoundedCornerShape(8.dp),
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = genre.name,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center
            )
        }
    }
}
/**
 * Full-size centered error message with a retry button. A throwable with a null message shows
 * "Unknown error".
 */
@Composable
fun ErrorContent(error: Throwable,onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Failed to search: ${error.message ?: "Unknown error"}",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.error,
            modifier = Modifier.padding(horizontal = 32.dp),
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
        Spacer(modifier = Modifier.height(16.dp))
        androidx.tv.material3.Button(
            onClick = onRetry,
            modifier = Modifier
                .focusable()
        ) {
            Text("Retry")
        }
    }
}

// Helper function to hide keyboard
internal fun hideKeyboard(context: Context) {
    // The window token comes from the Activity's currently focused view. The function returns
    // early when the context is not an Activity, for example a wrapper context, or when nothing
    // has focus, so no keyboard call is made.
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val windowToken =
        (context as? Activity)?.currentFocus?.windowToken ?: return
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Previews the Searching state with an empty query: the search bar above the loading indicator.
 */
@Preview
@Composable
fun SearchScreenContentPreview() {
    SflixTvTheme {
        SearchScreenContent(
            state = SearchViewModel.State.Searching,
            query = "",
            onQueryChange = {},
            onClearQuery = {},
            onLoadMore = null,
            isLoadingMore = false,
            lazyGridState = rememberLazyGridState(),
            searchFieldFocusRequester = FocusRequester(),
            onGenreClick = {},
            onMovieClick = {},
            onTvShowClick = {},
            onCollectionClick = {},
            onRetry = {}
        )
    }
}
