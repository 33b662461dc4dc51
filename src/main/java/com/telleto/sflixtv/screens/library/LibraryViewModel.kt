/*
 * Backs the library screen with one state object built from four repository streams: movies and TV
 * shows in progress, plus favorite movies and TV shows. Loading starts at construction and again
 * on refresh, collecting the combined streams on the IO dispatcher and replacing the whole state
 * on each emission. The action methods write changed items back through the repository and never
 * touch the state directly, so the screen sees their effect only through those same streams.
 * Failures in actions are logged and dropped.
 */
package com.telleto.sflixtv.screens.library

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * ViewModel for My Library screen
 * Manages unified library data across Movies and TV Shows
 */
@HiltViewModel
class LibraryViewModel @Inject constructor(
    private val filmRepository: FilmRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Only this class writes the state, and the UI reads the read-only view below; it holds
     * LibraryUiState defaults until the first combined emission.
     */
    private val _uiState = MutableStateFlow(LibraryUiState())
    val uiState: StateFlow<LibraryUiState> = _uiState.asStateFlow()

    init {
        loadAllData()
    }

    private fun loadAllData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Keeps the current lists while raising the loading flag, so a refresh shows the old
            // data until the streams emit.
            _uiState.update { it.copy(isLoading = true) }

            try {
                // combine waits until each of the four streams has emitted once, then rebuilds the
                // state whenever any of them emits again; every built state carries isLoading
                // false and errorMessage null, so a later emission clears an earlier error.
                combine(
                    filmRepository.getWatchingMovies(),
                    filmRepository.getWatchingTvShows(),
                    filmRepository.getFavoriteMovies(),
                    filmRepository.getFavoriteTvShows()
                ) { watchingMovies, watchingTvShows, favoriteMovies, favoriteTvShows ->
                    LibraryUiState(
                        watchingMovies = watchingMovies.sortedByDescending {
                            // Items without watch history count as time 0 and sort last; for
                            // example, engagement times 500, null and 900 come out as 900, 500,
                            // null.
                            it.watchHistory?.lastEngagementTimeUtcMillis ?: 0L
                        },
                        watchingTvShows = watchingTvShows.sortedByDescending {
                            it.watchHistory?.lastEngagementTimeUtcMillis ?: 0L
                        },
                        favoriteMovies = favoriteMovies,
                        favoriteTvShows = favoriteTvShows,
                        isLoading = false,
                        errorMessage = null
                    )
                }.catch { e ->
                    Timber.e(e, "Error loading My Library data")
                    // Upstream failures keep the last lists and set only the flag and the message;
                    // after catch the combined flow completes, so no further updates arrive until
                    // loadAllData runs again.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = e.message ?: "Unknown error"
                        )
                    }
                }.collect { newState ->
                    _uiState.value = newState
                }
            } catch (e: Exception) {
                // Reached for exceptions the catch operator does not cover, such as those thrown
                // from the collector, and handled the same way.
                Timber.e(e, "Error in loadAllData")
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Unknown error"
                    )
                }
            }
        }
    }

    /**
     * Remove from Continue Watching (clears watch history and watched flag)
     */
    fun removeFromContinueWatching(show: Show) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only Movie and Episode are handled here; any other Show, such as a TvShow, falls
                // through and nothing is written.
                when (show) {
                    is Movie -> {
                        filmRepository.updateDao(
                            show.copy().apply {
                                watchHistory = null
                                watched = false
                            }
                        )
                    }
                    is Episode -> {
                        filmRepository.updateDao(
                            show.copy().apply {
                                watchHistory = null
                                watched = false
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                // Errors are only logged; the state is left unchanged and the caller is not told.
                Timber.e(e, "Error removing from continue watching")
            }
        }
    }

    /**
     * Remove from Favorites
     */
    fun removeFromFavorites(show: Show) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Here Movie and TvShow are handled instead; an Episode passes through without any
                // write.
                when (show) {
                    is Movie -> {
                        filmRepository.updateDao(
                            show.copy().apply { favorite = false }
                        )
                    }
                    is TvShow -> {
                        filmRepository.updateDao(
                            show.copy().apply { favorite = false }
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Error removing from favorites")
            }
        }
    }

    /**
     * Mark as watched
     */
    fun markAsWatched(show: Show) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Uses the same cases as removeFromContinueWatching and differs only in setting
                // watched to true instead of false.
                when (show) {
                    is Movie -> {
                        filmRepository.updateDao(
                            show.copy().apply {
                                watched = true
                                watchHistory = null
                            }
                        )
                    }
                    is Episode -> {
                        filmRepository.updateDao(
                            show.copy().apply {
                                watched = true
                                watchHistory = null
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Error marking as watched")
            }
        }
    }

    /**
     * Sync watch next programs
     */
    fun syncWatchNextPrograms() {
        // Passes the injected application Context, which outlives this ViewModel, and runs on the
        // IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            filmRepository.syncWatchNextPrograms(context)
        }
    }

    /**
     * Refresh all data
     */
    fun refresh() {
        // Runs the same load path again: it raises isLoading and starts a new collection of the
        // combined streams in viewModelScope.
        loadAllData()
    }
}
