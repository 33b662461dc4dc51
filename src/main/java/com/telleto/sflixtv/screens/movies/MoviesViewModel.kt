/*
 * Holds the movie catalog screen's state as a StateFlow, loading the first catalog page together
 * with featured collections and appending later pages on request. loadMovies restarts from page 1
 * whenever the sort or year changes, while loadMoreMovies asks for the page after the last one
 * merged. Both run through catalogJob, so starting either cancels whichever request is still
 * running. On failure, a list that was already shown stays on screen instead of being replaced by
 * an error.
 */
package com.telleto.sflixtv.screens.movies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.CatalogPage
import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class MoviesViewModel @Inject constructor(
    private val filmRepository: FilmRepository
) : ViewModel() {
    /**
     * FailedLoading is only reached when no earlier SuccessLoading existed. A later failure keeps
     * the earlier success with its loadingMore or refreshing flag cleared.
     */
    sealed class State {
        data object Loading : State()
        data class FailedLoading(val error: Exception) : State()
        data class SuccessLoading(
            val movies: List<Movie>,
            val collections: List<MovieCollection>,
            val sort: CatalogSort,
            val year: Int?,
            val hasMore: Boolean,
            val loadingMore: Boolean = false,
            val refreshing: Boolean = false
        ) : State()
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()
    /**
     * This is the single catalog request in flight. Cancelling it before each launch stops an
     * older response from overwriting newer state.
     */
    private var catalogJob: Job? = null
    /**
     * This is the last page merged into the shown list. It is set to 1 after a fresh load and to
     * the returned page number after loading more.
     */
    private var page: Int = 1
    private var selectedSort = CatalogSort.POPULAR
    private var selectedYear: Int? = null

    init {
        loadMovies()
    }

    fun loadMovies() {
        catalogJob?.cancel()
        catalogJob = viewModelScope.launch(Dispatchers.IO) {
            // This snapshot is taken before the state is overwritten. A prior success stays
            // visible with refreshing = true instead of dropping back to Loading.
            val currentState = _state.value as? State.SuccessLoading
            _state.value = when (currentState) {
                null -> State.Loading
                else -> currentState.copy(refreshing = true)
            }

            try {
                // Because both requests share this coroutineScope, a catalog failure cancels the
                // collections request and rethrows into the catch below.
                val (catalog, collections) = coroutineScope {
                    val catalogDeferred = async {
                        // The first request always asks for page 1; page is reset once it has loaded.
                        filmRepository.getMovies(1, selectedSort, selectedYear)
                    }
                    // Collections are reused from the previous state when already loaded
                    val collectionsDeferred = async {
                        // loadCollectionsSafely turns a collections failure into an empty list, so
                        // the catalog can still load.
                        currentState?.collections ?: loadCollectionsSafely()
                    }
                    catalogDeferred.await() to collectionsDeferred.await()
                }
                // page is reset only after success, so a failed refresh leaves it matching the
                // list still shown.
                page = 1
                _state.value = State.SuccessLoading(
                    movies = catalog.items.distinctBy { it.id },
                    collections = collections,
                    sort = selectedSort,
                    year = selectedYear,
                    hasMore = catalog.hasMore,
                    refreshing = false
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a job cancelled by a newer call writes no
                // state.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Unable to load movies")
                // The sort and year are rolled back to the ones behind the visible list. Otherwise
                // the equality checks in selectSort and selectYear, and the next loadMoreMovies
                // call, would use a query that never loaded.
                if (currentState != null) {
                    selectedSort = currentState.sort
                    selectedYear = currentState.year
                }
                _state.value = (currentState?.copy(refreshing = false)) ?: State.FailedLoading(e)
            }
        }
    }

    fun selectSort(sort: CatalogSort) {
        // Choosing the value already selected does nothing.
        if (sort == selectedSort) return
        selectedSort = sort
        loadMovies()
    }

    fun selectYear(year: Int?) {
        if (year == selectedYear) return
        selectedYear = year
        loadMovies()
    }

    fun loadMoreMovies() {
        val currentState = state.value
        // Loading more is skipped when there are no more pages, a page is already loading, or a
        // refresh is running.
        if (currentState !is State.SuccessLoading || !currentState.hasMore || currentState.loadingMore || currentState.refreshing) {
            return
        }
        catalogJob?.cancel()
        catalogJob = viewModelScope.launch(Dispatchers.IO) {
            _state.value = currentState.copy(loadingMore = true)
            try {
                // For example, with page 2 shown this requests page 3; page then takes whatever
                // number the response reports.
                val nextPage = page + 1
                val catalog = filmRepository.getMovies(nextPage, selectedSort, selectedYear)
                page = catalog.page
                _state.value = currentState.copy(
                    movies = (currentState.movies + catalog.items).distinctBy { it.id },
                    hasMore = catalog.hasMore,
                    loadingMore = false
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Unable to load more movies")
                // The list and hasMore are left unchanged, so calling loadMoreMovies again retries
                // the same page.
                _state.value = currentState.copy(loadingMore = false)
            }
        }
    }

    private suspend fun loadCollectionsSafely(): List<MovieCollection> {
        return try {
            filmRepository.getMovieCollections()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Unable to load featured movie collections")
            emptyList()
        }
    }
}
