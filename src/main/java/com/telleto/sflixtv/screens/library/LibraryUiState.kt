package com.telleto.sflixtv.screens.library

import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.TvShow

/**
 * What the library screen shows: the titles in progress and the favourites, from the local
 * database. The screen reads the in-progress lists as its "continue watching" rows.
 */
data class LibraryUiState(
    val watchingMovies: List<Movie> = emptyList(),
    val watchingTvShows: List<Episode> = emptyList(),
    val favoriteMovies: List<Movie> = emptyList(),
    val favoriteTvShows: List<TvShow> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * These return the very same lists as the watching fields, not copies.
     */
    val continueWatchingMovies: List<Movie> get() = watchingMovies
    val continueWatchingTvShows: List<Episode> get() = watchingTvShows

    /**
     * isLoading and errorMessage are not counted, so this is true during a load or after an error.
     */
    val isEmpty: Boolean
        get() = watchingMovies.isEmpty() && watchingTvShows.isEmpty() &&
            favoriteMovies.isEmpty() && favoriteTvShows.isEmpty()
}
