/*
 * Holds the episode list for one season of a show as a state that screens collect. The private
 * _state only signals phases. The public state turns each Loading into a repository load and maps
 * its results to SuccessLoading. FailedLoading, whether caught from the load or from the emit, is
 * passed through unchanged. getSeasonEpisodes starts a load or a retry by setting Loading, and
 * init calls it once.
 */
package com.telleto.sflixtv.screens.season

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

/**
 * The caller supplies seasonId, tvShow and season through the factory at creation, while Hilt
 * injects the repository.
 */
@HiltViewModel(assistedFactory = SeasonViewModel.SeasonViewModelFactory::class)
class SeasonViewModel @AssistedInject constructor(
    @Assisted private val seasonId: String,
    @Assisted private val tvShow: TvShow,
    @Assisted private val season: Season,
    private val filmRepository: FilmRepository
) : ViewModel() {
    @AssistedFactory
    interface SeasonViewModelFactory {
        fun create(seasonId: String, tvShow: TvShow, season: Season): SeasonViewModel
    }


    sealed class State {
        data object Loading : State()
        data class FailedLoading(val error: Exception) : State()
        /**
         * The mapping below always sets hasMore to false.
         */
        data class SuccessLoading(val episodes: List<Episode>, val hasMore: Boolean) : State()
    }

    private val _state = MutableStateFlow<State>(State.Loading)

    /**
     * flatMapLatest cancels the running load whenever _state changes. SharingStarted.Lazily starts
     * the upstream with the first collector and keeps it running for the life of viewModelScope.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<State> = _state
        .flatMapLatest { state ->
            when (state) {
                is State.Loading -> {
                    filmRepository.getEpisodesWithLocalData(seasonId, tvShow, season)
                        .map<List<Episode>, State> {
                            // Each list the repository emits replaces the previous one, so a
                            // repository flow that updates later refreshes the screen.
                            State.SuccessLoading(it, hasMore = false)
                        }
                        // The failure goes into _state, which passes it on; a retry's Loading is
                        // then a change that restarts the load.
                        .catch { _state.value = State.FailedLoading(it as Exception) }
                }

                else -> flowOf(state)
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = State.Loading
        )

    /**
     * _state already starts as Loading, so this Loading equals the current value and adds no
     * second load.
     */
    init {
        getSeasonEpisodes()
    }

    // Switching to Loading makes the state flow load the episodes
    fun getSeasonEpisodes(): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            // MutableStateFlow drops a value equal to its current one; after a failed load it holds
            // FailedLoading, so this Loading restarts the load.
            _state.emit(State.Loading)
        } catch (e: Exception) {
            Timber.e(e,"SeasonViewModel", "getSeasonEpisodes:")
            // FailedLoading is not a Loading, so the state flow passes it through as it is.
            _state.emit(State.FailedLoading(e))
        }
    }
}
