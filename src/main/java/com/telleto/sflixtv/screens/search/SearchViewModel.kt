/*
 * Runs a film search screen. A debounced query flow calls performSearch, which loads the first
 * results page. For non-blank queries it also loads movie collections in parallel, then publishes
 * Searching, Success or Error through state. loadMore appends later pages onto the current Success
 * and keeps any collections that arrived meanwhile. Both paths merge repository results with
 * locally stored movies and shows before publishing. currentSearchJob and loadMoreJob are shared
 * between these calls, and each new search or query update cancels both.
 */
package com.telleto.sflixtv.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.id
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Search view model which searches using the [FilmRepository] and exposes the results through [state].
 */
@FlowPreview
@HiltViewModel
class SearchViewModel @Inject constructor(

    private val filmRepository: FilmRepository

) : ViewModel() {

    private val _state = MutableStateFlow<State>(State.Searching)

    val state: StateFlow<SearchViewModel.State> = _state.asStateFlow()

    private val _query = MutableStateFlow("")

    val query = _query.asStateFlow()

    /**
     * Last page merged into the results. Each search resets it to 1, and loadMore increments it
     * only after a page loads without throwing.
     */
    private var currentPage = 1

    private var currentSearchJob: Job? = null

    private var loadMoreJob: Job? = null

    init {

        // Initial search
        performSearch("")

        viewModelScope.launch {
            // A repeated query is dropped only while neither job is cancelled. Because updateQuery
            // cancels both jobs, retyping the previous text still reaches performSearch and reruns
            // the search that was cancelled.
            _query.debounce(300L).distinctUntilChanged { old, new ->
                old == new && currentSearchJob?.isCancelled != true && loadMoreJob?.isCancelled != true
            }.collectLatest { searchQuery ->
                performSearch(searchQuery)
            }
        }
    }

    /**
     * Change the query which will trigger a new search result
     */
    fun updateQuery(newQuery: String) {
        // Cancelling here, before the 300 ms debounce ends, stops pages for the old query from
        // landing while the new one waits.
        _query.value = newQuery
        currentSearchJob?.cancel()
        loadMoreJob?.cancel()
    }

    private fun performSearch(searchQuery: String) {

        currentSearchJob?.cancel()
        loadMoreJob?.cancel()

        currentSearchJob = viewModelScope.launch(Dispatchers.IO) {

            _state.emit(State.Searching)
            currentPage = 1

            try {
                // loadCollectionsSafely swallows ordinary exceptions, so only
                // filmRepository.search or the merge can fail this scope. When they do, the
                // collections request is cancelled and the exception reaches the catch below.
                coroutineScope {

                    val collectionDeferred = async {
                        if (searchQuery.isBlank()) emptyList() else loadCollectionsSafely(searchQuery)
                    }
                    // Runs while the collections request is still in flight, so a page can appear
                    // before collections are ready.
                    val filmResult =
                        filmRepository.search(searchQuery, 1)
                    val results = updateResultsFromDb(filmResult)

                    // Results are published before waiting for collections. A blank query gets
                    // hasMore false, so loadMore never pages the initial empty search.
                    _state.emit(
                        State.Success(
                            results = results.distinctBy { "${it::class.java.name}:${it.id}" },
                            hasMore = searchQuery.isNotBlank() && filmResult.isNotEmpty(),
                            loadingMore = false,
                            loadingCollections = searchQuery.isNotBlank()
                        )
                    )

                    val collections = collectionDeferred.await().distinctBy { it.id }
                    val current = _state.value
                    // Reads the latest state rather than the one emitted above, so pages added by
                    // loadMore in the meantime are kept. A changed query leaves the collections
                    // unpublished.
                    if (current is State.Success && _query.value == searchQuery) {
                        _state.emit(current.copy(collections = collections, loadingCollections = false))
                    }

                }

            } catch (e: CancellationException) {
                // Rethrown so that cancellation by a newer search or query is not reported as
                // State.Error.
                throw e
            } catch (e: Exception) {
                Timber.e(e, TAG, "performSearch: ")
                _state.emit(State.Error(e))
            }
        }
    }

    fun loadMore() {
        val currentState = _state.value
        // Ignores calls while searching, after an error, during another load, or once paging has
        // ended.
        if (currentState !is State.Success || currentState.loadingMore || !currentState.hasMore) return

        loadMoreJob?.cancel()
        loadMoreJob = viewModelScope.launch(Dispatchers.IO) {

            _state.emit(currentState.copy(loadingMore = true))

            try {
                val filmResult =
                    filmRepository.search(_query.value, currentPage + 1)
                // Incremented only after the call returns, so a failed page is requested again
                // with the same number next time.
                currentPage += 1

                val combined = (currentState.results + filmResult)
                    .distinctBy { "${it::class.java.name}:${it.id}" }
                val results = updateResultsFromDb(combined)
                // If page 3 returns 20 items that are all already shown, combined keeps its old
                // size and hasMore becomes false, which stops paging.
                val hasMore = filmResult.isNotEmpty() && combined.size > currentState.results.size

                // Built on the state as it is now, so collections that arrived meanwhile stay.
                _state.emit(
                    latestSuccess(currentState).copy(
                        results = results,
                        hasMore = hasMore,
                        loadingMore = false
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, TAG, "loadMore: ")
                // On failure the results and hasMore stay as they were, so the user can call
                // loadMore again.
                _state.emit(latestSuccess(currentState).copy(loadingMore = false))
            }
        }
    }

    /**
     * Uses the newest Success so that fields set after the snapshot was taken, such as
     * collections, are not overwritten. Falls back to the snapshot when the state is no longer
     * Success.
     */
    private fun latestSuccess(fallback: State.Success) = _state.value as? State.Success ?: fallback

    fun retry() {
        performSearch(_query.value)
    }

    /**
     * A failed collection search becomes an empty list, so the film results still show.
     */
    private suspend fun loadCollectionsSafely(query: String): List<MovieCollection> {
        return try {
            filmRepository.searchMovieCollections(query)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Unable to search movie collections")
            emptyList()
        }
    }

    /**
     * Check if the found results exist in the database and merge the database information
     * into the results where they differ.
     *
     * @param results the results that will be checked against existing entries in the database.
     */
    private suspend fun updateResultsFromDb(results: List<Show>): List<Show> {
        // Returns early so no database lookup runs for an empty page.
        if (results.isEmpty()) return emptyList()

        val movies = results.filterIsInstance<Movie>()
        val shows = results.filterIsInstance<TvShow>()
        val localMovies = if (movies.isEmpty()) {
            emptyList<Movie>()
        } else {
            // first() takes a single snapshot of the local rows rather than observing later
            // changes.
            filmRepository.getMoviesByIds(movies.map { it.id }).first()
        }
        val localShows = if (shows.isEmpty()) {
            emptyList<TvShow>()
        } else {
            filmRepository.getTvShowsByIds(shows.map { it.id }).first()
        }

        return results.map { item ->
            when (item) {
                is Movie -> {
                    // Merges only when a local row with the same id exists and isSame reports a
                    // difference. merge is applied to item.copy(), not to item itself.
                    val movieRoom = localMovies.firstOrNull { it.id == item.id }
                        ?.takeIf { !item.isSame(it) }
                    movieRoom?.let { item.copy().merge(it) } ?: item
                }

                is TvShow -> {
                    val showRoom = localShows.firstOrNull { it.id == item.id }
                        ?.takeIf { !item.isSame(it) }
                    showRoom?.let { item.copy().merge(it) } ?: item
                }

                else -> item
            }
        }
    }

    /**
     * Searching while a first page loads, Success once results exist, and Error only when the
     * first-page search fails. loadMore failures stay within Success.
     */
    sealed class State {

        data object Searching : State()

        data class Success(
            val results: List<Show>,
            val collections: List<MovieCollection> = emptyList(),
            val hasMore: Boolean,
            val loadingMore: Boolean = false,
            val loadingCollections: Boolean = false
        ) : State()

        data class Error(val error: Exception) : State()
    }

    companion object {
        private const val TAG = "SearchViewModel"
    }
}
