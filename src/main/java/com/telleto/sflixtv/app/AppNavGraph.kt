/*
 * Maps each navigation key to the composable screen it shows, and wires each screen's callbacks to
 * push, pop or reset entries on one shared back stack. Data too large or too typed to carry in a
 * key, such as what the player should play, goes through SharedAppViewModel, so a setter must be
 * called before the matching PlayerKey is pushed. Keys carrying an id feed assisted Hilt factories
 * that build a view model for that id. Flows that rebuild the stack (server choice, provider
 * choice, logout) wrap clear-and-add in a mutable snapshot. Observers then see the new stack as
 * one change, never an empty stack in between.
 */
package com.telleto.sflixtv.app

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.scene.DialogSceneStrategy
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.Video
import com.telleto.sflixtv.screens.auth.AuthScreen
import com.telleto.sflixtv.screens.genre.GenreScreen
import com.telleto.sflixtv.screens.genre.GenreViewModel
import com.telleto.sflixtv.screens.home.HomeScreen
import com.telleto.sflixtv.screens.iptv.IptvMoviesScreen
import com.telleto.sflixtv.screens.iptv.IptvPlayerScreen
import com.telleto.sflixtv.screens.iptv.IptvScreen
import com.telleto.sflixtv.screens.iptv.IptvSection
import com.telleto.sflixtv.screens.iptv.IptvSeriesDetailsScreen
import com.telleto.sflixtv.screens.iptv.IptvSeriesScreen
import com.telleto.sflixtv.screens.library.LibraryScreen
import com.telleto.sflixtv.screens.movie.MovieScreen
import com.telleto.sflixtv.screens.movie.MovieViewModel
import com.telleto.sflixtv.screens.movie_collection.MovieCollectionScreen
import com.telleto.sflixtv.screens.movie_collection.MovieCollectionViewModel
import com.telleto.sflixtv.screens.movies.MoviesScreen
import com.telleto.sflixtv.screens.people.PeopleScreen
import com.telleto.sflixtv.screens.people.PeopleViewModel
import com.telleto.sflixtv.screens.player.PlayerScreen
import com.telleto.sflixtv.screens.player.PlayerViewModel
import com.telleto.sflixtv.screens.profile.ProfileScreen
import com.telleto.sflixtv.screens.providers.ProvidersScreen
import com.telleto.sflixtv.screens.search.SearchScreen
import com.telleto.sflixtv.screens.season.SeasonScreen
import com.telleto.sflixtv.screens.season.SeasonViewModel
import com.telleto.sflixtv.screens.servers.ServerSelectionScreen
import com.telleto.sflixtv.screens.tv_show.TvShowScreen
import com.telleto.sflixtv.screens.tv_show.TvShowViewModel
import com.telleto.sflixtv.screens.tv_shows.TvShowsScreen
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.extensions.extractYoutubeVideoId
import com.telleto.sflixtv.utils.extensions.findNextEpisode

/**
 * Builds the key-to-entry lambda from entryProvider. The focus requesters belong to the caller and
 * are handed to screens unchanged, so grid, profile and IPTV focus targets keep the same identity
 * across recompositions of this provider.
 */
fun buildAppEntryProvider(
    backStack: NavBackStack<NavKey>,
    sharedAppViewModel: SharedAppViewModel,
    openMovie: (Movie) -> Unit,
    onProvidersClick: () -> Unit,
    onItemLongClick: (Show) -> Unit,
    onCanFocusAppBarChange: (Boolean) -> Unit,
    moviesGridFocusRequester: FocusRequester,
    tvShowsGridFocusRequester: FocusRequester,
    profileHeroFocusRequester: FocusRequester,
    appBarFocusRequester: FocusRequester,
    iptvPrimaryFocusRequester: FocusRequester,
): (NavKey) -> NavEntry<NavKey> {
    return entryProvider {
        // initialSetup decides the result of picking a server. If true, the whole stack is rebuilt
        // from stored login state. If false, the picker was opened over a running session and
        // normally just closes.
        entry<ServerSelectionKey> { key ->
            ServerSelectionScreen(
                onServerSelected = {
                    androidx.compose.runtime.snapshots.Snapshot.withMutableSnapshot {
                        // Routing order is user, then provider, then provider type. For example, a
                        // saved user with a provider whose type is "iptv" leaves the stack as
                        // [IptvKey(id, name)], with the IPTV section reset to LiveTv first. A
                        // saved user with no provider leaves [ProvidersKey].
                        if (key.initialSetup) {
                            backStack.clear()
                            val user = com.telleto.sflixtv.utils.UserPreferences.currentUser
                            val provider = com.telleto.sflixtv.utils.UserPreferences.currentProvider
                            when {
                                user == null -> backStack.add(AuthKey)
                                provider == null -> backStack.add(ProvidersKey)
                                provider.type == "iptv" -> {
                                    sharedAppViewModel.setIptvSection(IptvSection.LiveTv)
                                    backStack.add(IptvKey(provider.id, provider.name))
                                }
                                else -> backStack.add(HomeKey)
                            }
                        } else if (com.telleto.sflixtv.utils.UserPreferences.currentUser == null) {
                            // The server switch left no logged-in user, so the old stack cannot be
                            // kept and is replaced by the login screen alone.
                            backStack.clear()
                            backStack.add(AuthKey)
                        } else {
                            // Pops only the picker itself, returning to whatever pushed it, such
                            // as the profile screen's switch-server action.
                            backStack.removeLastOrNull()
                        }
                    }
                },
            )
        }

        // Login pushes the provider picker on top of auth rather than replacing it. The provider
        // picker clears the stack anyway once a provider is chosen.
        entry<AuthKey> {
            AuthScreen(
                onLoginSuccess = {
                    backStack.add(ProvidersKey)
                },
                onSwitchServer = {
                    backStack.add(ServerSelectionKey(initialSetup = true))
                },
            )
        }

        // Back pops when more than one entry exists. On the last entry it finishes the host
        // activity. The safe cast makes this a no-op if the context is not an Activity.
        entry<HomeKey> {
            val context = androidx.compose.ui.platform.LocalContext.current
            // Long clicks and provider changes are delegated to the caller's callbacks rather than
            // handled on the stack here.
            HomeScreen(
                onBackPressed = {
                    if (backStack.size > 1) backStack.removeLastOrNull()
                    else (context as? android.app.Activity)?.finish()
                },
                onMovieClick = openMovie,
                onTvShowClick = { tvShow -> backStack.add(TvShowKey(tvShow.id)) },
                onEpisodeClick = { episode ->
                    val parentShow = episode.tvShow
                    if (parentShow != null) {
                        // An episode that knows its parent show opens the show page instead of
                        // playing directly. Only an episode without a show goes straight to the
                        // player.
                        backStack.add(TvShowKey(parentShow.id))
                    } else {
                        // Must run before the push, because the PlayerKey entry reads videoType,
                        // title and subtitle from the shared view model and throws when they are
                        // null.
                        sharedAppViewModel.setEpisodePlayerData(episode)
                        backStack.add(PlayerKey(episode.id))
                    }
                },
                onItemLongClick = onItemLongClick,
                onChangeProvider = onProvidersClick,
            )
        }

        // Favorite toggling flips the flag on the movie object in place and then persists it. A
        // trailer with no URL, or one the extension cannot parse, yields an empty video id passed
        // to the YouTube key.
        entry<MovieKey> { key ->
            MovieScreen(
                viewModel = hiltViewModel<MovieViewModel, MovieViewModel.MovieViewModelFactory> {
                    // The assisted factory receives the key's id, so each movie entry gets a view
                    // model created for that movie.
                    it.create(key.id)
                },
                onRecommendationMovieClick = openMovie,
                onRecommendationTvShowClick = { tvShow -> backStack.add(TvShowKey(tvShow.id)) },
                onWatchNowClick = { movie ->
                    sharedAppViewModel.setMoviePlayerData(movie)
                    backStack.add(PlayerKey(movie.id))
                },
                onFavoriteClick = { movie ->
                    movie.isFavorite = !movie.isFavorite
                    sharedAppViewModel.saveDao(movie)
                },
                onTrailerClick = { movie ->
                    val videoId = movie.trailer?.extractYoutubeVideoId() ?: ""
                    backStack.add(YoutubePlayerKey(videoId, movie.title))
                },
                onCastItemClick = { people -> backStack.add(PeopleKey(people.id)) },
            )
        }

        // The grid focus requester comes from the caller, so the caller can move focus back into
        // the movie grid from outside this screen.
        entry<MoviesKey> {
            MoviesScreen(
                gridFocusRequester = moviesGridFocusRequester,
                onMovieClick = openMovie,
                onCollectionClick = { collection -> backStack.add(MovieCollectionKey(collection.id)) },
            )
        }

        entry<MovieCollectionKey> { key ->
            MovieCollectionScreen(
                model = hiltViewModel<MovieCollectionViewModel, MovieCollectionViewModel.Factory> {
                    // Same assisted-factory pattern as movies, keyed by collection id.
                    it.create(key.id)
                },
                onMovieClick = openMovie,
            )
        }

        entry<PlayerKey> { key ->
            val playerViewModel = hiltViewModel<PlayerViewModel, PlayerViewModel.PlayerViewModelFactory> {
                // Throws if no video type was stored, which means a PlayerKey was pushed without a
                // preceding setMoviePlayerData or setEpisodePlayerData call.
                val videoType: Video.Type = sharedAppViewModel.videoType ?: throw IllegalStateException("Video.Type is null")
                it.create(videoType, key.id)
            }

            // Read on every composition of this entry, so clearing player data while the entry is
            // still shown would throw here.
            val title = sharedAppViewModel.title ?: throw IllegalStateException("Title is null")
            val subtitle = sharedAppViewModel.subtitle ?: throw IllegalStateException("Subtitle is null")

            // Clears shared player data when this entry leaves composition, but only if no
            // PlayerKey remains on the stack. If another PlayerKey is still there, for example
            // after onPlayNext, the next episode's data survives.
            DisposableEffect(Unit) {
                onDispose { if (backStack.none { it is PlayerKey }) sharedAppViewModel.clearPlayerData() }
            }

            // Back removes every PlayerKey at once, so a chain of auto-played episodes unwinds in
            // one press to the screen that started playback. The player is released explicitly
            // before the pop.
            PlayerScreen(
                title = title,
                subtitle = subtitle,
                viewModel = playerViewModel,
                onBackPressed = {
                    sharedAppViewModel.clearPlayerData()
                    playerViewModel.releasePlayer()
                    backStack.removeAll { it is PlayerKey }
                },
                onPlayNext = { episode ->
                    sharedAppViewModel.setEpisodePlayerData(episode)
                    backStack.add(PlayerKey(episode.id))
                },
            )
        }

        // Shows the trailer as a dialog scene over the current screen. Back dismisses it and
        // outside taps do not. It ignores the platform's default width and draws without fitting
        // system window insets.
        entry<YoutubePlayerKey>(
            metadata = DialogSceneStrategy.dialog(
                DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false,
                    decorFitsSystemWindows = false,
                )
            ),
            content = { key -> youtubePlayerEntryContent(key) },
        )

        // Season keys carry the parent show's fields flat. When a season has no show, each field
        // becomes an empty string, while the season id and number always come from the season.
        entry<TvShowKey> { key ->
            TvShowScreen(
                viewModel = hiltViewModel<TvShowViewModel, TvShowViewModel.TvShowViewModelFactory> {
                    // View model keyed by the show id from the key.
                    it.create(key.id)
                },
                onSeasonClick = { season ->
                    backStack.add(
                        SeasonKey(
                            tvShowId = season.tvShow?.id ?: "",
                            tvShowTitle = season.tvShow?.title ?: "",
                            tvShowPoster = season.tvShow?.poster ?: "",
                            tvShowBanner = season.tvShow?.banner ?: "",
                            tvShowOverview = season.tvShow?.overview ?: "",
                            seasonId = season.id,
                            seasonNumber = season.number,
                            seasonTitle = season.title ?: "",
                        )
                    )
                },
                onCastItemClick = { people -> backStack.add(PeopleKey(people.id)) },
                onWatchNowClick = { tvShow ->
                    val episode = tvShow.findNextEpisode()
                    if (episode != null) {
                        // copy attaches the full show to the episode, so the player data built
                        // from it includes the show. When findNextEpisode returns null, the click
                        // does nothing.
                        sharedAppViewModel.setEpisodePlayerData(episode.copy(tvShow = tvShow))
                        backStack.add(PlayerKey(episode.id))
                    }
                },
                onTrailerClick = { tvShow ->
                    backStack.add(YoutubePlayerKey(tvShow.trailer?.extractYoutubeVideoId() ?: "", tvShow.title))
                },
                onFavoriteClick = { tvShow ->
                    tvShow.isFavorite = !tvShow.isFavorite
                    sharedAppViewModel.saveDao(tvShow)
                },
                onRecommendationMovieClick = openMovie,
                onRecommendationTvShowClick = { tvShow -> backStack.add(TvShowKey(tvShow.id)) },
            )
        }

        // Search reuses the same destinations as browsing. Genre keys carry both id and name, so
        // the genre screen can show its title before loading.
        entry<SearchKey> {
            SearchScreen(
                onGenreClick = { genre -> backStack.add(GenreKey(genre.id, genre.name)) },
                onMovieClick = openMovie,
                onTvShowClick = { tvShow -> backStack.add(TvShowKey(tvShow.id)) },
                onCollectionClick = { collection -> backStack.add(MovieCollectionKey(collection.id)) },
            )
        }

        // Rebuilds lightweight TvShow and Season objects from the key's flat fields instead of
        // fetching them. For a key built without a show, the show's id and title are empty
        // strings.
        entry<SeasonKey> { key ->
            val tvShow = TvShow(
                id = key.tvShowId,
                title = key.tvShowTitle,
                banner = key.tvShowBanner,
                poster = key.tvShowPoster,
                overview = key.tvShowOverview,
            )
            val season = Season(
                id = key.seasonId,
                number = key.seasonNumber,
                title = key.seasonTitle,
            )

            SeasonScreen(
                seasonId = key.seasonId,
                seasonTitle = key.seasonTitle,
                viewModel = hiltViewModel<SeasonViewModel, SeasonViewModel.SeasonViewModelFactory> {
                    // The seasonId is passed both positionally and inside the Season object, and
                    // the screen also receives it directly.
                    it.create(key.seasonId, tvShow = tvShow, season = season)
                },
                onEpisodeClick = { episode ->
                    sharedAppViewModel.setEpisodePlayerData(episode)
                    backStack.add(PlayerKey(episode.id))
                },
            )
        }

        entry<TvShowsKey> {
            // The caller holds the grid focus requester, as with the movies screen.
            TvShowsScreen(
                gridFocusRequester = tvShowsGridFocusRequester,
                onTvShowClick = { tvShow -> backStack.add(TvShowKey(tvShow.id)) },
            )
        }

        // Library follows the same episode routing and back handling as home, without a
        // provider-change action.
        entry<MySlixKey> {
            val context = androidx.compose.ui.platform.LocalContext.current
            LibraryScreen(
                onBackPressed = {
                    if (backStack.size > 1) backStack.removeLastOrNull()
                    else (context as? android.app.Activity)?.finish()
                },
                onMovieClick = openMovie,
                onTvShowClick = { tvShow -> backStack.add(TvShowKey(tvShow.id)) },
                onEpisodeClick = { episode ->
                    val parentShow = episode.tvShow
                    if (parentShow != null) {
                        backStack.add(TvShowKey(parentShow.id))
                    } else {
                        sharedAppViewModel.setEpisodePlayerData(episode)
                        backStack.add(PlayerKey(episode.id))
                    }
                },
                onItemLongClick = onItemLongClick,
            )
        }

        entry<PeopleKey> { key ->
            val context = androidx.compose.ui.platform.LocalContext.current
            // Uses the same back rule as home: pop if possible, otherwise finish the activity.
            PeopleScreen(
                viewModel = hiltViewModel<PeopleViewModel, PeopleViewModel.PeopleViewModelFactory> {
                    // Keyed by the person's id from the cast item clicked.
                    it.create(key.id)
                },
                onMovieClick = openMovie,
                onTvShowClick = { tvShow -> backStack.add(TvShowKey(tvShow.id)) },
                onBackPressed = {
                    if (backStack.size > 1) backStack.removeLastOrNull()
                    else (context as? android.app.Activity)?.finish()
                },
            )
        }

        // IPTV sub-screens share one focus requester. A stream with a null name becomes an empty
        // title in IptvPlayerKey, while logo is passed as it is.
        entry<IptvMoviesKey> { key ->
            IptvMoviesScreen(
                providerId = key.providerId,
                screenFocusRequester = iptvPrimaryFocusRequester,
                onChannelPlay = { stream ->
                    backStack.add(IptvPlayerKey(stream.streamUrl, stream.streamType, stream.name ?: "", stream.logo, stream.isVod))
                },
                onBackPressed = { backStack.removeLastOrNull() },
            )
        }

        // The details key reuses the current key's providerId, so nested IPTV screens stay on the
        // provider they were opened from.
        entry<IptvSeriesKey> { key ->
            IptvSeriesScreen(
                providerId = key.providerId,
                screenFocusRequester = iptvPrimaryFocusRequester,
                onItemClick = { series ->
                    backStack.add(IptvSeriesDetailsKey(key.providerId, series.id, series.title))
                },
                onBackPressed = { backStack.removeLastOrNull() },
            )
        }

        // Back here only pops. Unlike the main IPTV screen, it never finishes the activity, even
        // on the last entry.
        entry<IptvSeriesDetailsKey> { key ->
            IptvSeriesDetailsScreen(
                providerId = key.providerId,
                seriesId = key.seriesId,
                screenFocusRequester = iptvPrimaryFocusRequester,
                onChannelPlay = { stream ->
                    backStack.add(IptvPlayerKey(stream.streamUrl, stream.streamType, stream.name ?: "", stream.logo, stream.isVod))
                },
                onBackPressed = { backStack.removeLastOrNull() },
            )
        }

        // The chosen provider is stored before the stack is rebuilt, so screens created by the new
        // stack see it as current.
        entry<ProvidersKey> {
            ProvidersScreen(
                onProviderClick = { provider ->
                    UserPreferences.currentProvider = provider
                    androidx.compose.runtime.snapshots.Snapshot.withMutableSnapshot {
                        backStack.clear()
                        // An "iptv" provider resets the section to LiveTv before showing IptvKey,
                        // so a section selected under a previous provider is not carried over.
                        if (provider.type == "iptv") {
                            sharedAppViewModel.setIptvSection(IptvSection.LiveTv)
                            backStack.add(IptvKey(provider.id, provider.name))
                        } else {
                            backStack.add(HomeKey)
                        }
                    }
                },
            )
        }

        entry<IptvKey> { key ->
            val context = androidx.compose.ui.platform.LocalContext.current
            // The section lives in the shared view model and is collected with lifecycle
            // awareness, so it survives this entry leaving and re-entering composition.
            val iptvSection by sharedAppViewModel.iptvSection.collectAsStateWithLifecycle()
            IptvScreen(
                providerId = key.providerId,
                providerName = key.providerName,
                selectedSection = iptvSection,
                screenFocusRequester = iptvPrimaryFocusRequester,
                onActiveSectionChange = { sharedAppViewModel.setIptvSection(it) },
                onChannelPlay = { stream ->
                    backStack.add(IptvPlayerKey(stream.streamUrl, stream.streamType, stream.name ?: "", stream.logo, stream.isVod))
                },
                onSeriesClick = { series ->
                    backStack.add(IptvSeriesDetailsKey(key.providerId, series.id, series.title))
                },
                onBackPressed = {
                    if (backStack.size > 1) backStack.removeLastOrNull()
                    else (context as? android.app.Activity)?.finish()
                },
            )
        }

        // The whole key is handed to the player screen. It holds the stream URL, type, name, logo
        // and VOD flag captured at click time.
        entry<IptvPlayerKey> { key ->
            val context = androidx.compose.ui.platform.LocalContext.current
            IptvPlayerScreen(
                key = key,
                onBack = {
                    if (backStack.size > 1) backStack.removeLastOrNull()
                    else (context as? android.app.Activity)?.finish()
                },
            )
        }

        // Genre view model keyed by id. The name comes from the key, so the title does not depend
        // on loading.
        entry<GenreKey> { key ->
            GenreScreen(
                genreName = key.name,
                viewModel = hiltViewModel<GenreViewModel, GenreViewModel.GenreViewModelFactory> {
                    it.create(key.id)
                },
                onMovieClick = openMovie,
                onTvShowClick = { tvShow -> backStack.add(TvShowKey(tvShow.id)) },
            )
        }

        // Profile actions split by stack effect. Logout resets everything, while switching server
        // pushes a picker that pops itself afterwards.
        entry<ProfileKey> {
            val context = androidx.compose.ui.platform.LocalContext.current
            ProfileScreen(
                onBack = {
                    if (backStack.size > 1) backStack.removeLastOrNull()
                    else (context as? android.app.Activity)?.finish()
                },
                onLogout = {
                    com.telleto.sflixtv.utils.UserPreferences.currentUser = null
                    androidx.compose.runtime.snapshots.Snapshot.withMutableSnapshot {
                        // The user was cleared just before, so the initial-setup server flow that
                        // follows will route to AuthKey once a server is picked.
                        backStack.clear()
                        backStack.add(ServerSelectionKey(initialSetup = true))
                    }
                },
                onSwitchServer = {
                    backStack.add(ServerSelectionKey(initialSetup = false))
                },
                firstItemFocusRequester = profileHeroFocusRequester,
                onFocusChanged = {
                    onCanFocusAppBarChange(true)
                    try {
                        // Hands focus from the profile screen to the app bar after allowing it. A
                        // request that throws, such as when the app bar requester is not attached,
                        // is swallowed and focus stays put.
                        appBarFocusRequester.requestFocus()
                    } catch (e: Exception) {
                    }
                },
            )
        }
    }
}
