/*
 * Loads a paged TV show catalog from FilmRepository and exposes it as a StateFlow of Loading,
 * FailedLoading or SuccessLoading. A fresh load from page 1 runs on construction and whenever the
 * sort or year changes, while loadMoreTvShows appends the next page. Both paths share catalogJob,
 * so starting either one cancels the request in flight. They also share the page counter, which
 * only a successful append moves forward.
 */
package com.telleto.sflixtv.screens.tv_shows

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.repository.film.FilmRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class TvShowsViewModel @Inject constructor(
    private val filmRepository: FilmRepository
) : ViewModel() {
    sealed class State {
        data object Loading : State()

        data class FailedLoading(
            val error: Exception
        ) : State()

        /**
         * hasMore comes from the latest repository response and gates loadMoreTvShows. loadingMore
         * and refreshing mark a request in flight while the current list stays visible.
         */
        data class SuccessLoading(
            val tvShows: List<TvShow>,
            val sort: CatalogSort,
            val year: Int?,
            val hasMore: Boolean,
            val loadingMore: Boolean = false,
            val refreshing: Boolean = false
        ) : State()
    }

    private val _state: MutableStateFlow<State> = MutableStateFlow(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Last page merged into the list. It is reset to 1 by each fresh load and set from the
     * response page after a successful append.
     */
    private var page: Int = 1
    private var selectedSort = CatalogSort.POPULAR
    private var selectedYear: Int? = null
    private var catalogJob: Job? = null

    init {
        loadTvShows()
    }

    fun loadTvShows() {
        catalogJob?.cancel()
        page = 1
        catalogJob = viewModelScope.launch(Dispatchers.IO) {
            val currentState = _state.value as? State.SuccessLoading
            // A list that is already shown stays visible, with refreshing set, instead of being
            // replaced by Loading. On failure that list is kept with refreshing cleared, so
            // FailedLoading appears only when nothing had loaded yet.
            _state.value = currentState?.copy(refreshing = true) ?: State.Loading
            // Cancellation and non-Exception throwables are rethrown rather than turned into an
            // error state.
            runCatching {
                filmRepository.getTvShows(
                    page = page,
                    sort = selectedSort,
                    year = selectedYear
                )
            }.fold(
                onSuccess = { shows ->
                    val tvShows = shows.items.distinctBy { it.id }
                    _state.value = State.SuccessLoading(
                        tvShows = tvShows,
                        sort = selectedSort,
                        year = selectedYear,
                        hasMore = shows.hasMore
                    )
                },
                onFailure = {
                    if (it is CancellationException || it !is Exception) throw it
                    Timber.e(it, "Unable to load TV shows")
                    _state.value = currentState?.copy(refreshing = false) ?: State.FailedLoading(
                        error = it
                    )
                }
            )
        }
    }

    fun selectSort(sort: CatalogSort) {
        // Choosing the current sort again does nothing, so there is no reload and no cancellation.
        if (sort == selectedSort) return
        selectedSort = sort
        loadTvShows()
    }

    fun selectYear(year: Int?) {
        if (year == selectedYear) return
        selectedYear = year
        loadTvShows()
    }

    fun loadMoreTvShows() {
        val currentState = state.value as? State.SuccessLoading ?: return
        // Skipped when the last response reported no more pages, or while a refresh or another
        // append is marked as running.
        if (!currentState.hasMore || currentState.loadingMore || currentState.refreshing) return
        catalogJob?.cancel()
        // New items are merged with the list captured before launch and de-duplicated by id,
        // keeping the first occurrence. For example, existing ids 1,2,3 plus page ids 3,4 give
        // 1,2,3,4.
        catalogJob = viewModelScope.launch(Dispatchers.IO) {
            _state.value = currentState.copy(loadingMore = true)
            runCatching {
                filmRepository.getTvShows(
                    page = page + 1,
                    sort = selectedSort,
                    year = selectedYear
                )
            }.fold(
                onSuccess = { shows ->
                    page = shows.page
                    val tvShows = (currentState.tvShows + shows.items).distinctBy { it.id }
                    _state.value = currentState.copy(
                        tvShows = tvShows,
                        hasMore = shows.hasMore,
                        loadingMore = false
                    )
                },
                onFailure = {
                    if (it is CancellationException || it !is Exception) throw it
                    Timber.w(it, "Unable to load more TV shows")
                    _state.value = currentState.copy(loadingMore = false)
                }
            )
        }
    }
}
