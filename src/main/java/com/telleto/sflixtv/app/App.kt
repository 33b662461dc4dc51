/*
 * Picks the first screen from stored user preferences and an optional deep-link URI, builds the
 * navigation back stack from it, and passes entries, callbacks and shared focus requesters to
 * AppContent. The key on top of the stack is mapped to a screen name. That name, together with the
 * previous one, decides whether the app bar may take focus. A collector on AuthEventBus clears the
 * session and resets the stack to server selection when auth expires. Shared state lives in
 * SharedAppViewModel and UserPreferences.
 */
package com.telleto.sflixtv.app

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberNavBackStack
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.auth.AuthEventBus
import com.telleto.sflixtv.worker.SyncWorker

@Composable
fun App(
    intentUri: Uri? = null,
    sharedAppViewModel: SharedAppViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val currentProvider = UserPreferences.currentProvider

    val startKey: NavKey =
        if (UserPreferences.currentUser == null || !UserPreferences.hasSelectedBackendServer) {
            ServerSelectionKey(true)
        } else if (currentProvider == null) {
            ProvidersKey
        } else if (
            intentUri?.scheme == "sflixtv" &&
                intentUri.host == "movie"
        ) {
            // A URI with no path segment yields an empty id rather than null.
            MovieKey(intentUri.lastPathSegment.orEmpty())
        } else if (
            intentUri?.scheme == "sflixtv" &&
                intentUri.host == "tvshow"
        ) {
            TvShowKey(intentUri.lastPathSegment.orEmpty())
        } else {
            when {
                // A startupScreen of "iptv" wins only for an iptv-type provider. Otherwise
                // "library" is checked next, and an iptv-type provider still lands on IptvKey. So
                // "iptv" with a non-iptv provider falls through to HomeKey.
                UserPreferences.startupScreen == "iptv" && currentProvider.type == "iptv" ->
                    IptvKey(currentProvider.id, currentProvider.name)
                UserPreferences.startupScreen == "library" -> MySlixKey
                currentProvider.type == "iptv" ->
                    IptvKey(currentProvider.id, currentProvider.name)
                else -> HomeKey
            }
        }

    // The stack is remembered, so startKey only seeds it. Recomputing startKey on later
    // recompositions does not reset navigation.
    val backStack = rememberNavBackStack(startKey)
    val iptvSection by sharedAppViewModel.iptvSection.collectAsStateWithLifecycle()
    // Set by a long click on an item and cleared through AppContent. Being saveable, it survives
    // configuration changes.
    var selectedShow by rememberSaveable { mutableStateOf<Show?>(null) }
    var canFocusAppBar by rememberSaveable { mutableStateOf(false) }

    // Current screen detection
    var currentScreen by remember { mutableStateOf<String?>(null) }
    // Holds the screen name from the previous run of the canFocusAppBar effect, so a return from
    // the IPTV player can be detected.
    var previousScreen by remember { mutableStateOf<String?>(null) }

    val titleRequester = remember { FocusRequester() }
    val relatedRequester = remember { FocusRequester() }
    val contentRequester = remember { FocusRequester() }
    val castRequester = remember { FocusRequester() }
    val settingsRequester = remember { FocusRequester() }

    // The same FocusRequester instances go to both the entry provider and AppContent, so screens
    // and the app shell request focus on shared targets.
    val appEntryProvider = buildAppEntryProvider(
        backStack = backStack,
        sharedAppViewModel = sharedAppViewModel,
        openMovie = { movie ->
            val contentType = movie.contentType.orEmpty().ifBlank { "movie" }
            if (contentType == "movie") {
                // A null or blank contentType counts as "movie" and opens the details screen. Any
                // other type skips details and plays directly.
                backStack.add(MovieKey(movie.id))
            } else {
                // The movie is stored in the shared view model before PlayerKey is pushed, because
                // PlayerKey carries only the id.
                sharedAppViewModel.setMoviePlayerData(movie)
                backStack.add(PlayerKey(movie.id))
            }
        },
        onProvidersClick = { backStack.add(ProvidersKey) },
        onItemLongClick = { selectedShow = it },
        onCanFocusAppBarChange = { canFocusAppBar = it },
        // Requesters
        moviesGridFocusRequester = titleRequester,
        tvShowsGridFocusRequester = relatedRequester,
        profileHeroFocusRequester = contentRequester,
        appBarFocusRequester = castRequester,
        iptvPrimaryFocusRequester = settingsRequester
    )

    // Detect current screen from the type of the top back stack entry
    LaunchedEffect(backStack.size) {
        // This effect re-runs only when the stack size changes. An empty stack gives a null key,
        // so currentScreen becomes null.
        val lastKey = backStack.lastOrNull()
        // Each branch is a plain type check on the top key. Key types not listed here map to null,
        // and a null name never enables app bar focus.
        currentScreen = when {
            lastKey is AuthKey -> "Auth"
            lastKey is ServerSelectionKey -> "ServerSelection"
            lastKey is HomeKey -> "Home"
            lastKey is IptvKey -> "Iptv"
            lastKey is IptvMoviesKey -> "IptvMovies"
            lastKey is IptvSeriesKey -> "IptvSeries"
            lastKey is IptvSeriesDetailsKey -> "IptvSeriesDetails"
            lastKey is IptvPlayerKey -> "IptvPlayer"
            lastKey is YoutubePlayerKey -> "YouTubePlayer"
            lastKey is SearchKey -> "Search"
            lastKey is MoviesKey -> "Movies"
            lastKey is MovieCollectionKey -> "MovieCollection"
            lastKey is TvShowsKey -> "TvShows"
            lastKey is MySlixKey -> "Library"
            lastKey is MovieKey -> "Movie"
            lastKey is PlayerKey -> "Player"
            lastKey is TvShowKey -> "TvShow"
            lastKey is SeasonKey -> "Season"
            lastKey is PeopleKey -> "People"
            lastKey is GenreKey -> "Genre"
            lastKey is ProvidersKey -> "Providers"
            lastKey is SettingsKey -> "Settings"
            lastKey is ProfileKey -> "Profile"
            else -> null
        }
    }

    // Calculate canFocusAppBar based on current screen
    LaunchedEffect(currentScreen) {
        val screensWithOffsetY = listOf(
            "Home",
            "Search",
            "Movies",
            "TvShows",
            "Library",
            "Profile",
            "Iptv",
            "IptvMovies",
            "IptvSeries"
        )

        // Coming back from IptvPlayer to Iptv keeps the app bar unfocusable, even though Iptv is
        // otherwise in the list.
        val isFromIptvPlayer = previousScreen == "IptvPlayer" && currentScreen == "Iptv"
        canFocusAppBar = currentScreen in screensWithOffsetY && !isFromIptvPlayer
        // Updated after the comparison, so the next run compares against this screen.
        previousScreen = currentScreen
    }

    // Keyed on Unit, so the collector starts once and lives as long as App stays in composition.
    LaunchedEffect(Unit) {
        AuthEventBus.getInstance().authEvents.collect { event ->
            when (event) {
                is AuthEventBus.AuthEvent.AuthExpired -> {
                    // Clear session-related state
                    UserPreferences.currentUser = null

                    // Cancel any running background sync workers
                    SyncWorker.cancel(context)

                    // Show a message to the user
                    Toast.makeText(
                        context,
                        "Session expired. Please login again.",
                        Toast.LENGTH_LONG
                    ).show()

                    // The clear and the add are applied as one snapshot change, so observers of
                    // the stack never see it empty.
                    Snapshot.withMutableSnapshot {
                        // Clear the back stack
                        backStack.clear()

                        // Navigate back to server selection
                        backStack.add(ServerSelectionKey(true))
                    }
                }
            }
        }
    }

    // The user and provider are read again from UserPreferences here rather than reusing the
    // earlier local. This way AppContent gets the values as of this composition, including a user
    // cleared by auth expiry.
    AppContent(
        backStack = backStack,
        currentDestination = currentScreen,
        selectedShow = selectedShow,
        onSelectedShowChange = { selectedShow = it },
        canFocusAppBar = canFocusAppBar,
        onCanFocusAppBarChange = { canFocusAppBar = it },
        currentProvider = UserPreferences.currentProvider,
        currentUser = UserPreferences.currentUser,
        iptvSection = iptvSection,
        focusRestorationManager = sharedAppViewModel.focusRestorationManager,
        onSetIptvSection = { sharedAppViewModel.setIptvSection(it) },
        onSaveShow = { sharedAppViewModel.saveDao(it) },
        onProvidersClick = { backStack.add(ProvidersKey) },
        onProfileClick = { backStack.add(ProfileKey) },
        moviesGridFocusRequester = titleRequester,
        tvShowsGridFocusRequester = relatedRequester,
        profileHeroFocusRequester = contentRequester,
        appBarFocusRequester = castRequester,
        iptvPrimaryFocusRequester = settingsRequester,
        entryProvider = appEntryProvider
    )
}
