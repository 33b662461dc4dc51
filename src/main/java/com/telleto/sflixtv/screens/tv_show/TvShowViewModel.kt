/*
 * Loads one TV show, whose id the assisted factory supplies, and keeps it merged with the locally
 * stored copy of that show. The fetch runs once at construction on the IO dispatcher and writes
 * _state. state combines _state with the repository's stored-show flow for that id, so the screen
 * reflects both the fetched show and later database changes. combine emits only after both flows
 * have emitted, and stateIn starts lazily at the first collector.
 */
package com.telleto.sflixtv.screens.tv_show

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel(assistedFactory = TvShowViewModel.TvShowViewModelFactory::class)
class TvShowViewModel @AssistedInject constructor(
    @Assisted private val id: String,
    private val filmRepository: FilmRepository,
) : ViewModel() {

    sealed class State {
        data object Loading : State()
        data class SuccessLoading(val tvShow: TvShow) : State()
        data class FailedLoading(val error: Exception) : State()
    }

    @AssistedFactory
    interface TvShowViewModelFactory {
        /**
         * Callers pass the show id here, while Hilt injects the repository.
         */
        fun create(id: String): TvShowViewModel
    }

    private val _state = MutableStateFlow<State>(State.Loading)

    /**
     * The loaded show with the stored copy's local state (favourite) merged into a copy of it, so
     * a change saved to the database reaches the screen. Loading and FailedLoading pass through.
     */
    val state: StateFlow<State> = combine(
        _state,
        filmRepository.getTvShowsByIds(listOf(id)),
    ) { state, stored ->
        val local = stored.firstOrNull()
        // The merge happens only after the fetch has succeeded and a stored row exists. With no
        // stored row, the fetched show passes through unchanged.
        if (state is State.SuccessLoading && local != null) {
            State.SuccessLoading(state.tvShow.copy().merge(local))
        } else {
            state
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = State.Loading
    )

    init {
        getTvShow()
    }

    /**
     * No Loading is emitted first, since _state already starts as Loading and this fetch runs only
     * once.
     */
    private fun getTvShow(): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            _state.emit(State.SuccessLoading(filmRepository.getTvShow(id)))
        } catch (e: Exception) {
            Timber.tag("TvShowViewModel").e(e, "getTvShow: ")
            _state.emit(State.FailedLoading(e))
        }
    }
}
