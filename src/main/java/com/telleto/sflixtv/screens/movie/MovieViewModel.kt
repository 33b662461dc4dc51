/*
 * Loads one movie by id, merges it with its stored copy and exposes the result as a UI state
 * stream. At construction, getMovie fetches the movie on the IO dispatcher, merges in any stored
 * version, saves it, and then publishes SuccessLoading or FailedLoading into _state. The public
 * state combines _state with the stored movie flow and a recommendations flow derived from _state.
 * Each new stored version of the movie or of a recommended title therefore yields a freshly merged
 * copy of the loaded movie. The id comes from the assisted factory.
 */
package com.telleto.sflixtv.screens.movie

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel(assistedFactory = MovieViewModel.MovieViewModelFactory::class)
class MovieViewModel @AssistedInject constructor(
    @Assisted private val id: String,
    private val filmRepository: FilmRepository
) : ViewModel() {

    sealed class State {
        data object Loading : State()
        data class SuccessLoading(val movie: Movie) : State()
        data class FailedLoading(val error: Exception) : State()
    }

    /**
     * Private source of truth that only getMovie writes to; it starts in Loading.
     */
    private val _state = MutableStateFlow<State>(State.Loading)

    @AssistedFactory
    interface MovieViewModelFactory {
        fun create(id: String): MovieViewModel
    }

    /**
     * combine emits only after all three sources have emitted once. Lazily starts collecting on
     * the first subscriber and keeps collecting until viewModelScope is cancelled. Loading and
     * FailedLoading pass through unchanged.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<State> = combine(
        _state,
        filmRepository.getMovieByIdAsFlow(id),
        getRecommendationsFlow()
    ) { state, movie, (recommendations, tvShows) ->
        when (state) {
            is State.SuccessLoading -> {
                // The copy gets the merged recommendation list, so the movie held in _state keeps
                // its own list. merge is then called on this copy with the stored movie, when
                // there is one.
                val updatedMovie = state.movie.copy(
                    recommendations = mergeRecommendations(state.movie.recommendations, recommendations, tvShows)
                ).apply {
                    movie?.let { merge(it) }
                }
                State.SuccessLoading(updatedMovie)
            }
            else -> state
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = State.Loading
    )

    init {
        Timber.tag("MovieViewModel").d("init for id: $id")
        // This runs after state is initialised, so loading starts at construction, before anything
        // subscribes.
        getMovie()
    }

    /**
     * flatMapLatest drops the previous database lookup whenever _state changes. Recommendation ids
     * are split by type: for example, [Movie a, TvShow b, Movie c] queries movies [a, c] and tv
     * shows [b].
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun getRecommendationsFlow(): Flow<Pair<List<Movie>, List<TvShow>>> = _state.flatMapLatest { state ->
        if (state is State.SuccessLoading) {
            val movies = state.movie.recommendations.filterIsInstance<Movie>()
            val tvShows = state.movie.recommendations.filterIsInstance<TvShow>()
            combine(
                filmRepository.getMoviesByIds(movies.map { it.id }),
                filmRepository.getTvShowsByIds(tvShows.map { it.id })
            ) { movieDb, tvShowDb ->
                movieDb to tvShowDb
            }
        } else {
            // Emits an empty pair so the outer combine is not blocked before loading succeeds.
            flowOf(emptyList<Movie>() to emptyList<TvShow>())
        }
    }

    private fun mergeRecommendations(
        recommendations: List<Show>,
        moviesDb: List<Movie>,
        tvShowsDb: List<TvShow>
    ): List<Show> {
        // Keeps the list order and length, and returns entries that are neither Movie nor TvShow
        // unchanged.
        return recommendations.map { show ->
            when (show) {
                is Movie -> {
                    mergeShow(
                        show = show,
                        dbList = moviesDb,
                        getId = { it.id },
                        isSame = { a, b -> a.isSame(b) },
                        copyFn = { it.copy() },
                        mergeFn = { copy, db -> copy.merge(db) }
                    )
                }

                is TvShow -> {
                    mergeShow(
                        show = show,
                        dbList = tvShowsDb,
                        getId = { it.id },
                        isSame = { a, b -> a.isSame(b) },
                        copyFn = { it.copy() },
                        mergeFn = { copy, db -> copy.merge(db) }
                    )
                }

                else -> {
                    show
                }
            }
        }
    }

    // Returns a merged copy when the stored entry with the same id differs, otherwise the show itself.
    private fun <T : Show> mergeShow(
        show: T,
        dbList: List<T>,
        getId: (T) -> String,
        isSame: (T, T) -> Boolean,
        copyFn: (T) -> T,
        mergeFn: (T, T) -> T
    ): T {
        // Matches by id; if several stored entries share that id, the first one wins.
        val dbItem = dbList.find { getId(it) == getId(show) }
        return if (dbItem != null && !isSame(show, dbItem)) {
            // The merge runs on a copy, not on the instance held in the loaded movie's
            // recommendations.
            mergeFn(copyFn(show), dbItem)
        } else {
            show
        }
    }

    private fun getMovie(): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            val movie = filmRepository.getMovie(id)
            // Reads the stored copy once; null means nothing is stored yet, so the fetched movie
            // is used as is.
            filmRepository.getMovieByIdAsFlow(movie.id).first()?.let { movie.merge(it) }
            // The movie is saved before success is published.
            filmRepository.insertDao(movie)
            _state.emit(State.SuccessLoading(movie))
        } catch (e: Exception) {
            Timber.tag("MovieViewModel").e(e, "getMovie: ")
            _state.emit(State.FailedLoading(e))
        }
    }
}
