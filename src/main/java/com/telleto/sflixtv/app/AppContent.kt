/*
 * Builds the app's root screen: a navigation display driven by a back stack of NavKey objects, a
 * top bar, a bottom bar on non-TV devices, and an options dialog for a selected show. The last key
 * on the back stack is mapped to a screen name string. That name decides whether the bars show,
 * whether the standard or IPTV item set is offered, and which item is highlighted. Bar items, back
 * handling and the dialog change the shared back stack directly. The caller owns the focus
 * requesters, the app bar focus flag and the IPTV section, and this code changes them only through
 * callbacks or focus requests. On non-TV devices the status bar is hidden while the content is
 * composed. The file also holds a preview and a helper that finds the hosting Activity from a
 * Context.
 */
package com.telleto.sflixtv.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.scene.DialogSceneStrategy
import androidx.navigation3.ui.NavDisplay
import androidx.tv.material3.MaterialTheme
import com.telleto.sflixtv.R
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.Provider
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.user.User
import com.telleto.sflixtv.screens.iptv.IptvSection
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.AppBarItem
import com.telleto.sflixtv.ui.AppBottomBar
import com.telleto.sflixtv.ui.AppTopBar
import com.telleto.sflixtv.ui.ShowOptionsDialog
import com.telleto.sflixtv.utils.PreviewData
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.focus.FocusRestorationManager
import com.telleto.sflixtv.utils.focus.FocusRestorationManagerImpl
import com.telleto.sflixtv.utils.focus.LocalFocusRestorationManager

/**
 * Navigation state is not stored here: backStack is read for its top key and changed by bar items,
 * the dialog and back presses. Selection, app bar focus and the IPTV section stay in the caller
 * and change only through the callbacks. currentDestination is used only to pick the requester
 * that gets focus when leaving the app bar; everything else derives the screen from backStack.
 */
@Composable
fun AppContent(
    backStack: NavBackStack<NavKey>,
    currentDestination: String?,
    selectedShow: Show?,
    onSelectedShowChange: (Show?) -> Unit,
    canFocusAppBar: Boolean,
    onCanFocusAppBarChange: (Boolean) -> Unit,
    currentProvider: Provider?,
    currentUser: User?,
    iptvSection: IptvSection,
    focusRestorationManager: FocusRestorationManager,
    onSetIptvSection: (IptvSection) -> Unit,
    onSaveShow: (Show) -> Unit,
    onProvidersClick: () -> Unit,
    onProfileClick: () -> Unit,
    moviesGridFocusRequester: FocusRequester,
    tvShowsGridFocusRequester: FocusRequester,
    profileHeroFocusRequester: FocusRequester,
    appBarFocusRequester: FocusRequester,
    iptvPrimaryFocusRequester: FocusRequester,
    entryProvider: (NavKey) -> NavEntry<NavKey>
) {
    val context = LocalContext.current
    // The TV check keys the effect below, so the window setup runs again if its result changes.
    val isTv = isTvDevice()
    // On phones and tablets the content is drawn edge to edge and the status bar is hidden, though
    // a swipe still shows it briefly. onDispose shows the status bar again so the window is not
    // left without it once this content leaves composition. On TV the window is not touched.
    DisposableEffect(isTv) {
        if (!isTv) {
            // findActivity unwraps ContextWrapper layers; if no Activity is found the window setup
            // is skipped.
            val window = context.findActivity()?.window
            if (window != null) {
                // Drawing behind the system bars is what gives the later status bar and navigation
                // bar inset paddings a non-zero size.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
                windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
            }
        }
        onDispose {
            if (!isTv) {
                context.findActivity()?.window?.let { window ->
                    WindowCompat.getInsetsController(window, window.decorView)
                        .show(WindowInsetsCompat.Type.statusBars())
                }
            }
        }
    }
    
    // Navigation items for AppBottomBar
    val appBarItems = remember {
        // This list is built once and remembered. Each item pushes its key onto the back stack
        // when clicked and never pops anything, so tapping the current tab adds another entry for
        // the same key.
        listOf(
            AppBarItem(
                id = "Home",
                label = "Home",
                icon = Icons.Outlined.Home
            ) { backStack.add(HomeKey) },
            AppBarItem(
                id = "Search",
                label = "Search",
                icon = Icons.Outlined.Search
            ) { backStack.add(SearchKey) },
            AppBarItem(
                id = "Movies",
                label = "Movies",
                icon = Icons.Outlined.Movie
            ) { backStack.add(MoviesKey) },
            AppBarItem(
                id = "TvShows",
                label = Screens.TvShows.label,
                icon = Icons.Outlined.Tv
            ) { backStack.add(TvShowsKey) },
            AppBarItem(
                id = "Library",
                label = Screens.Library.label,
                icon = Icons.Outlined.Person
            ) { backStack.add(MySlixKey) },
        )
    }

    // Screen names for which the bars are visible. The list includes Profile and the IPTV pages,
    // which have no standard bar item. Detail, player, settings, auth and similar screens are not
    // listed, so they render without bars.
    val showBottomBarRoutes = listOf(
        "Home",
        "Search",
        "Movies",
        "TvShows",
        "Library",
        "Profile",
        "Iptv",
        "IptvMovies",
        "IptvSeries",
        "IptvSeriesDetails",
    )

    // Only the top of the stack matters. An empty stack gives null here and null for
    // currentScreen, which hides the bars.
    val currentRoute = backStack.lastOrNull()
    
    // Maps each key type to the name shared by the route list, the selected item ids and the IPTV
    // checks. Any key type not listed maps to null and is treated as a screen without bars.
    val currentScreen = when (currentRoute) {
        is HomeKey -> "Home"
        is SearchKey -> "Search"
        is MoviesKey -> "Movies"
        is TvShowsKey -> "TvShows"
        is MySlixKey -> "Library"
        is ProfileKey -> "Profile"
        is ProvidersKey -> "Providers"
        is SettingsKey -> "Settings"
        is GenreKey -> "Genre"
        is PeopleKey -> "People"
        is MovieKey -> "Movie"
        is TvShowKey -> "TvShow"
        is SeasonKey -> "Season"
        is PlayerKey -> "Player"
        is IptvKey -> "Iptv"
        is IptvMoviesKey -> "IptvMovies"
        is IptvSeriesKey -> "IptvSeries"
        is IptvSeriesDetailsKey -> "IptvSeriesDetails"
        is IptvPlayerKey -> "IptvPlayer"
        is YoutubePlayerKey -> "YouTubePlayer"
        is MovieCollectionKey -> "MovieCollection"
        is AuthKey -> "Auth"
        is ServerSelectionKey -> "ServerSelection"
        else -> null
    }

    val showTopBar = showBottomBarRoutes.contains(currentScreen)
    // The provider type is compared as a plain string, and a null provider counts as non-IPTV.
    val isIptvProvider = currentProvider?.type == "iptv"
    val isIptvPage = currentScreen in listOf("Iptv", "IptvMovies", "IptvSeries", "IptvSeriesDetails")
    val supportsVod = currentProvider?.supportsVod
    // Rebuilt when VOD support, the screen or the section changes. The click lambdas capture
    // currentScreen and iptvSection and use them to decide whether a click does anything.
    val iptvAppBarItems = remember(supportsVod, currentScreen, iptvSection) {
        val iptvItems = mutableListOf(
            AppBarItem(
                id = "iptv-live",
                label = "Live TV",
                icon = Icons.Outlined.Tv
            ) {
                // Live TV is the base Iptv page, so switching to it only drops the IPTV sub-pages.
                // For example, from IptvSeriesDetails both that key and IptvSeries are removed,
                // and Iptv shows again.
                if (iptvSection != IptvSection.LiveTv || currentScreen != "Iptv") {
                    onSetIptvSection(IptvSection.LiveTv)
                    // removeAll drops every matching key anywhere in the stack, not just those on
                    // top.
                    backStack.removeAll { it is IptvMoviesKey || it is IptvSeriesKey || it is IptvSeriesDetailsKey }
                }
            }
        )

        // Movies and Series are added only for a non-null provider that supports VOD. The order is
        // then Live, Movies, Series, Favorites, Recent, Search; without VOD only the four other
        // items remain.
        if (currentProvider != null && currentProvider.supportsVod) {
            iptvItems.add(AppBarItem(
                id = "iptv-movies",
                label = "Movies",
                icon = Icons.Outlined.Movie
            ) { 
                // Clearing the sub-pages before the push keeps at most one IPTV sub-page key on
                // the stack, so switching between Movies and Series replaces the entry instead of
                // stacking it.
                if (currentScreen != "IptvMovies") {
                    onSetIptvSection(IptvSection.Movies)
                    backStack.removeAll { it is IptvMoviesKey || it is IptvSeriesKey || it is IptvSeriesDetailsKey }
                    backStack.add(IptvMoviesKey(currentProvider.id))
                }
            })
            iptvItems.add(AppBarItem(
                id = "iptv-series",
                label = "Series",
                icon = Icons.Outlined.Tv
            ) { 
                if (currentScreen != "IptvSeries") {
                    onSetIptvSection(IptvSection.Series)
                    backStack.removeAll { it is IptvMoviesKey || it is IptvSeriesKey || it is IptvSeriesDetailsKey }
                    backStack.add(IptvSeriesKey(currentProvider.id))
                }
            })
        }

        // Favorites, Recent and Search are sections of the base Iptv page, not stack entries. They
        // set the section and pop the sub-pages without checking the current section, so a
        // repeated click re-applies the same state.
        iptvItems.addAll(listOf(
            AppBarItem(
                id = "iptv-favorites",
                label = "Favorites",
                icon = Icons.Outlined.FavoriteBorder
            ) { 
                onSetIptvSection(IptvSection.Favorites)
                backStack.removeAll { it is IptvMoviesKey || it is IptvSeriesKey || it is IptvSeriesDetailsKey }
            },
            AppBarItem(
                id = "iptv-recent",
                label = "Recent",
                icon = Icons.Outlined.History
            ) { 
                onSetIptvSection(IptvSection.RecentlyWatched)
                backStack.removeAll { it is IptvMoviesKey || it is IptvSeriesKey || it is IptvSeriesDetailsKey }
            },
            AppBarItem(
                id = "iptv-search",
                label = "Search",
                icon = Icons.Outlined.Search
            ) { 
                onSetIptvSection(IptvSection.Search)
                backStack.removeAll { it is IptvMoviesKey || it is IptvSeriesKey || it is IptvSeriesDetailsKey }
            }
        ))
        iptvItems
    }
    // The IPTV items are used only when the provider is IPTV and an IPTV page is on top; in every
    // other case the five standard items are used.
    val finalAppBarItems = if (isIptvProvider && isIptvPage) {
        iptvAppBarItems
    } else {
        appBarItems
    }

    // On IPTV pages the selected app bar item is identified by its IPTV item id
    val selectedRoute = if (isIptvProvider && isIptvPage) {
        // On sub-pages the selection follows the screen, and IptvSeriesDetails highlights Series.
        // On the base Iptv page it follows the section: section Search highlights iptv-search,
        // while sections Movies, Series or LiveTv fall through to iptv-live.
        when (currentScreen) {
            "IptvMovies" -> "iptv-movies"
            "IptvSeries", "IptvSeriesDetails" -> "iptv-series"
            else -> when (iptvSection) {
                IptvSection.Favorites -> "iptv-favorites"
                IptvSection.RecentlyWatched -> "iptv-recent"
                IptvSection.Search -> "iptv-search"
                else -> "iptv-live"
            }
        }
    } else {
        // Outside IPTV pages the screen name is used as the item id, which matches the ids in
        // appBarItems. Screens without an item, such as Profile, match no id.
        currentScreen
    }

    // Apply navigation bar insets except on player pages (non-TV)
    val isPlayerRoute = currentRoute is PlayerKey ||
        currentRoute is IptvPlayerKey ||
        currentRoute is YoutubePlayerKey
    val shouldShowNavigationBar = !isTvDevice() && !isPlayerRoute

    // The safe-area padding from user preferences surrounds the whole screen, bars included, and
    // the vertical value is half the horizontal one. For example, 48 gives 48.dp at the sides and
    // 24.dp at the top and bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = UserPreferences.safeAreaPadding.dp,
                vertical = (UserPreferences.safeAreaPadding / 2).dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Top bar height in pixels, reported by the bar through onHeightChanged. It starts at 0,
        // so screens get no top padding until the bar has been measured.
        val topBarHeight = remember { mutableIntStateOf(0) }
        val density = LocalDensity.current
        // Converts the stored pixel height to dp with the current density before it is given to
        // screens.
        val topPadding = with(density) { topBarHeight.intValue.toDp() }
        val wi = WindowInsets.statusBars
        val statusPadding = wi.asPaddingValues().calculateTopPadding()
        val realStatusPadding = remember { mutableStateOf(0.dp) }

        // The first non-zero status bar inset is kept. Once the status bar is hidden its inset
        // drops to zero, and the stored value still gives the bars a stable height.
        if(statusPadding > 0.dp && realStatusPadding.value == 0.dp) {
            realStatusPadding.value = statusPadding
        }

        // Every screen rendered inside can read the top bar height and the focus restoration
        // manager from these locals.
        CompositionLocalProvider(
            LocalTopBarPadding provides topPadding,
            LocalFocusRestorationManager provides focusRestorationManager
        ) {
            val isPreview = LocalInspectionMode.current
            // In inspection mode only the top entry's content is drawn, with no NavDisplay, no
            // entry decorators and no back handling.
            if (isPreview) {
                Box(Modifier.fillMaxSize()) {
                    val key = backStack.lastOrNull()
                    if (key != null) {
                        entryProvider(key).Content()
                    }
                }
            } else {
                // Renders the back stack with saveable state and a ViewModel store scoped to each
                // entry, so a screen's state and ViewModels are kept for as long as its key stays
                // on the stack.
                NavDisplay(
                    backStack = backStack,
                    modifier = Modifier
                        .then(
                            if (shouldShowNavigationBar) {
                                if (isTvDevice()) {
                                    Modifier.fillMaxSize().safeContentPadding()
                                } else {
                                    Modifier.fillMaxSize().navigationBarsPadding()
                                }
                            } else {
                                Modifier.fillMaxSize()
                            }
                        )
                        .onKeyEvent(remember(onCanFocusAppBarChange) { createKeyEventHandler(onCanFocusAppBarChange) }),
                    entryDecorators = listOf(
                        rememberSaveableStateHolderNavEntryDecorator(),
                        rememberViewModelStoreNavEntryDecorator()
                    ),
                    // Entries whose metadata asks for a dialog (the trailer) open as one.
                    sceneStrategies = listOf(remember { DialogSceneStrategy() }),
                    onBack = {
                        if (backStack.size > 1) {
                            // Back pops only the top entry. When one entry is left, the activity
                            // is finished instead of emptying the stack, which would leave nothing
                            // to display.
                            backStack.removeLastOrNull()
                        } else {
                            // We're on the root screen, exit the app
                            (context as? Activity)?.finish()
                        }
                    },
                    entryProvider = entryProvider
                )
            }
        }

        // Leaving the app bar moves focus to the current screen's primary content
        val onFocusLeaveAppBar = {
            onCanFocusAppBarChange(false)
            if (currentDestination != null) {
                // The flag is cleared before any focus request. requestFocus throws when its
                // requester is not attached to a focusable node, for example before the target
                // grid has composed. Such failures are ignored so the app bar still gives up
                // focus.
                try {
                    // These names must match the currentScreen strings. Destinations not listed,
                    // such as Home or Search, get no explicit focus request.
                    when (currentDestination) {
                        "IptvMovies", "IptvSeries", "Iptv", "IptvSeriesDetails" -> {
                            iptvPrimaryFocusRequester.requestFocus()
                        }
                        "Movies" -> moviesGridFocusRequester.requestFocus()
                        "TvShows" -> tvShowsGridFocusRequester.requestFocus()
                        "Profile" -> profileHeroFocusRequester.requestFocus()
                    }
                } catch (e: Exception) {
                    // Ignore failed focus requests
                }
            }
        }

        // On phones and tablets the top bar gets no items and shows only the logo and the user,
        // while the bottom bar carries the navigation items. Both bars use showTopBar for their
        // visibility.
        if (!isTvDevice()) {
            // Mobile/Tablet: App bar at top
            AppTopBar(
                modifier = Modifier
                    .focusProperties {
                        // The caller-owned flag decides whether the bar can take focus. Leaving
                        // the bar sets it false, so the bar stays unfocusable until the caller
                        // sets it back to true.
                        canFocus = canFocusAppBar
                    }
                    .padding(bottom = 16.dp),
                items = emptyList(),
                selectedItemId = selectedRoute,
                isVisible = showTopBar,
                logoUrl = currentProvider?.logo,
                logoAvatar = currentProvider?.avatar,
                logoTitle = "SFlix",
                fallbackLogoRes = R.drawable.sflixtv_logo,
                userImageUrl = currentUser?.avatarUrl,
                userName = currentUser?.name ?: "User",
                onLogoClick = onProvidersClick,
                onUserClick = onProfileClick,
                onDownPressed = onFocusLeaveAppBar,
                onHeightChanged = { topBarHeight.intValue = it },
                stableStatusBarHeight = realStatusPadding.value,
            )
            // Bottom navigation bar for mobile
            AppBottomBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(MaterialTheme.colorScheme.background)
                    .navigationBarsPadding(),
                items = finalAppBarItems,
                selectedItemId = selectedRoute,
                isVisible = showTopBar,
            )
        } else {
            // On TV the top bar holds all the items and is attached to appBarFocusRequester, so
            // the caller can move focus back to it. There is no bottom bar on TV.
            val appBarModifier = Modifier
                .focusRequester(appBarFocusRequester)
                .focusProperties {
                    canFocus = canFocusAppBar
                }
            AppTopBar(
                modifier = appBarModifier,
                items = finalAppBarItems, // Full items on TV
                selectedItemId = selectedRoute,
                isVisible = showTopBar,
                logoUrl = currentProvider?.logo,
                logoAvatar = currentProvider?.avatar,
                logoTitle = "SFlix",
                fallbackLogoRes = R.drawable.sflixtv_logo,
                userImageUrl = currentUser?.avatarUrl,
                userName = currentUser?.name ?: "User",
                onLogoClick = onProvidersClick,
                onUserClick = onProfileClick,
                onDownPressed = onFocusLeaveAppBar,
                onHeightChanged = { topBarHeight.intValue = it },
                stableStatusBarHeight = realStatusPadding.value,
            )
        }
    }

    // The options dialog shows while selectedShow is non-null. Dismissing or saving clears the
    // selection through the callback; opening a TV show pushes its key but leaves the selection
    // unchanged.
    selectedShow?.let {
        ShowOptionsDialog(
            item = it,
            onDismiss = { onSelectedShowChange(null) },
            onSaveShow = { show ->
                onSaveShow(show)
                onSelectedShowChange(null)
            },
            onOpenTvShow = { tvShow -> backStack.add(TvShowKey(tvShow.id)) }
        )
    }
}

/**
 * Returns a handler that reports every key event as not consumed, so key input passes on to the
 * rest of the hierarchy.
 */
private fun createKeyEventHandler(
    onCanFocusAppBarChange: (Boolean) -> Unit
): (KeyEvent) -> Boolean {
    return { event ->
        false
    }
}

@Preview(showBackground = true)
@Composable
fun AppPreview() {
    // The preview stack starts at HomeKey, a route with bars, so the preview renders the top bar.
    val backStack = rememberNavBackStack(HomeKey)
    val focusRestorationManager = remember { FocusRestorationManagerImpl() }
    val currentProvider = remember {
        Provider(id = "sample", name = "Sample Provider", url = "https://example.com", logo = null)
    }
    SflixTvTheme {
        AppContent(
            backStack = backStack,
            currentDestination = "Home",
            selectedShow = null,
            onSelectedShowChange = {},
            canFocusAppBar = false,
            onCanFocusAppBarChange = {},
            currentProvider = currentProvider,
            currentUser = PreviewData.sampleUser,
            iptvSection = IptvSection.LiveTv,
            focusRestorationManager = focusRestorationManager,
            onSetIptvSection = {},
            onSaveShow = {},
            onProvidersClick = {},
            onProfileClick = {},
            moviesGridFocusRequester = remember { FocusRequester() },
            tvShowsGridFocusRequester = remember { FocusRequester() },
            profileHeroFocusRequester = remember { FocusRequester() },
            appBarFocusRequester = remember { FocusRequester() },
            iptvPrimaryFocusRequester = remember { FocusRequester() },
            entryProvider = entryProvider {
                // Only HomeKey has an entry, which matches the single key on the preview stack.
                entry<HomeKey> { com.telleto.sflixtv.screens.home.HomeScreen(onBackPressed = {}, onMovieClick = {}, onTvShowClick = {}, onEpisodeClick = {}) }
            }
        )
    }
}

/**
 * Follows the baseContext chain until it reaches an Activity. It returns null when the chain ends
 * at a context that is not a ContextWrapper; for an application context, for example, the chain
 * ends without an Activity.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
