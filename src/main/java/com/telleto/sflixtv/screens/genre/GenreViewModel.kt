/*
 * Holds one genre screen's state, keyed by the assisted id, and pages in more of its shows. A
 * private flow drives the public state: while it holds Loading, the public state follows the
 * repository's local genre flow as SuccessLoading with more pages assumed, and any other value
 * passes straight through. loadMoreGenreShows acts only once a SuccessLoading state exists.
 */
package com.telleto.sflixtv.screens.genre

import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.Genre
import com.telleto.sflixtv.model.film.id
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

@HiltViewModel(assistedFactory = GenreViewModel.GenreViewModelFactory::class)
class GenreViewModel @AssistedInject constructor(
    @Assisted private val id: String,
    private val filmRepository: FilmRepository,
) : ViewModel() {

    /**
     * Supplies the genre id at creation time.
     */
    @AssistedFactory
    interface GenreViewModelFactory {
        fun create(id: String): GenreViewModel
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    /**
     * Advances only after a fetch succeeds, so a failed request retries the same page.
     */
    private var page = 1
    private val loadMoreMutex = Mutex()

    /**
     * Once the private flow leaves Loading, flatMapLatest cancels the local-data subscription.
     */
    val state: Flow<State> = _state.flatMapLatest { state ->
        if (state is State.Loading) {
            filmRepository.getGenreWithLocalData(id)
                .map<Genre, State> { State.SuccessLoading(it, true) }
                .catch { e -> emit(State.FailedLoading(e as Exception)) }
        } else flowOf(state)
    }.stateIn(viewModelScope, SharingStarted.Lazily, State.Loading)

    init {
        getGenre()
    }

    /**
     * Resets to Loading so the public state follows local data; a failure becomes FailedLoading.
     */
    fun getGenre(): Job = viewModelScope.launch(Dispatchers.IO) {
        _state.emit(State.Loading)
        try {
            filmRepository.getGenre(id = id)
        } catch (e: Exception) {
            Timber.e(e, "GenreViewModel", "getGenre: ")
            _state.emit(State.FailedLoading(e))
        }
    }

    fun loadMoreGenreShows(): Job = viewModelScope.launch(Dispatchers.IO) {
        // Only one page request runs at a time; a call made while one is in flight is dropped.
        if (!loadMoreMutex.tryLock()) return@launch
        // Registered only after the lock is won, so a dropped call never unlocks it; it runs on
        // success, failure or cancellation.
        coroutineContext.job.invokeOnCompletion { loadMoreMutex.unlock() }

        // Reads the latest paged state if there is one, else the shown state, where the first page
        // arrives through the local flow; before it yields anything this is Loading and paging is skipped.
        val currentState = (_state.value as? State.SuccessLoading) ?: state.first()

        if (currentState !is State.SuccessLoading || currentState.loadingMore) {
            return@launch
        }

        // From here the public state stops following local data and shows only this method's
        // emissions.
        _state.emit(currentState.copy(loadingMore = true))

        try {
            val nextPage = page + 1
            val genreDetails = filmRepository.getGenre(id = id, page = nextPage)

            page = nextPage

            // Merge the old list with the new series, ensuring no duplicates by id
            val currentGenreWithList = currentState.genre
            val oldList = currentState.genre.shows
            // Example: 20 shows plus a page of 20 with 5 repeats gives 35 and hasMore true; if all
            // 20 repeat, the size stays 20 and hasMore is false.
            val newList = (oldList + genreDetails.shows).distinctBy { it.id }

            // Emit new state with merged list and hasMore flag
            _state.emit(
                State.SuccessLoading(
                    genre = currentGenreWithList.copy(shows = newList),
                    hasMore = genreDetails.shows.isNotEmpty() && (newList.size > oldList.size),
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "GenreViewModel", "loadMoreGenreShows: ")
            // Restores the state read before the request, keeping the list.
            _state.emit(
                currentState.copy(loadingMore = false)
            )
        }

    }

    /**
     * hasMore says another page may exist; loadingMore marks a page request in flight.
     */
    sealed class State {
        data object Loading : State()
        data class FailedLoading(val error: Exception) : State()
        @Stable
        data class SuccessLoading(val genre: Genre, val hasMore: Boolean, val loadingMore: Boolean = false) : State()
    }
}
