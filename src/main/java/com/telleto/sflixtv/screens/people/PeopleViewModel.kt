/*
 * Loads a person and their filmography for one id given through the assisted factory, and pages
 * more filmography into a single state flow. Loading starts in init, and every result replaces the
 * state, which moves from Loading to SuccessLoading or FailedLoading. Paging works on a
 * SuccessLoading snapshot: it marks loadingMore, fetches page + 1 on the IO dispatcher and emits
 * the merged list. The page counter advances only after a fetch succeeds.
 */
package com.telleto.sflixtv.screens.people

import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.People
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
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel(assistedFactory = PeopleViewModel.PeopleViewModelFactory::class)
class PeopleViewModel @AssistedInject constructor(
    @Assisted private val id: String,
    private val filmRepository: FilmRepository,
) : ViewModel() {

    @AssistedFactory
    interface PeopleViewModelFactory {
        fun create(id: String): PeopleViewModel
    }

    /**
     * Starts as Loading until the first fetch returns, and is exposed below only as a read-only
     * Flow.
     */
    private val _state = MutableStateFlow<State>(State.Loading)
    val state: Flow<State> = _state

    // The last filmography page loaded.
    private var page = 1

    init {
        getPeople()
    }

    /**
     * Uses page, which is 1 at this point. When that first page has no films, hasMore is false and
     * paging never starts.
     */
    private fun getPeople(): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            val people = filmRepository.getPeople(id, page)
            _state.emit(State.SuccessLoading(people, hasMore = people.filmography.isNotEmpty()))
        } catch (e: Exception) {
            Timber.tag("PeopleViewModel").e(e, "getPeople: ")
            _state.emit(State.FailedLoading(e))
        }
    }

    /**
     * Appends the next filmography page. Paging stops once a page adds nothing new; a failed page
     * keeps the list and is asked for again next time.
     */
    fun loadMorePeopleFilmography() {
        val currentState = _state.value
        // Checked and marked here, on the caller's thread, so a second call can't start another
        // request for the same page.
        if (currentState !is State.SuccessLoading || currentState.loadingMore || !currentState.hasMore) return
        _state.value = currentState.copy(loadingMore = true)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val nextPage = page + 1
                val more = filmRepository.getPeople(id, nextPage)
                // Set only after getPeople returns, so an exception leaves page unchanged.
                page = nextPage
                val oldList = currentState.people.filmography
                // distinctBy keeps the first copy of each id. With 20 films and a page of 20 that
                // repeats 5, the list grows to 35 and hasMore stays true; a page of only repeats
                // leaves 20 and ends paging.
                val newList = (oldList + more.filmography).distinctBy { it.id }
                _state.emit(
                    State.SuccessLoading(
                        people = currentState.people.copy(filmography = newList),
                        hasMore = newList.size > oldList.size,
                    )
                )
            } catch (e: Exception) {
                Timber.tag("PeopleViewModel").e(e, "loadMorePeopleFilmography: ")
                // Restores the snapshot with loadingMore cleared. hasMore is unchanged, so paging
                // stays possible.
                _state.emit(currentState.copy(loadingMore = false))
            }
        }
    }

    sealed class State {
        data object Loading : State()
        data class FailedLoading(val error: Exception) : State()
        @Stable
        data class SuccessLoading(val people: People, val hasMore: Boolean, val loadingMore: Boolean = false) : State()
    }
}
