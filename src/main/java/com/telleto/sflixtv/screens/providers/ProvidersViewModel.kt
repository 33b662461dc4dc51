/*
 * Keeps the load state of the provider list for the providers screen. Construction starts a load.
 * Each load runs on the IO dispatcher and emits Loading, then SuccessLoading with the repository's
 * list or FailedLoading with the caught exception.
 */
package com.telleto.sflixtv.screens.providers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.Provider
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class ProvidersViewModel @Inject constructor(
    private val filmRepository: FilmRepository,
) : ViewModel() {

    sealed class State {
        data object Loading : State()
        data class SuccessLoading(val providers: List<Provider>) : State()
        data class FailedLoading(val error: Exception) : State()
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    /**
     * Exposed as a read-only Flow over the same state holder, so collectors get the current state
     * first and the screen cannot emit into it.
     */
    val state: Flow<State> = _state

    init {
        getProviders()
    }

    /**
     * Loads the provider list; also the retry of a failed load, which shows Loading again first.
     */
    fun getProviders(): Job = viewModelScope.launch(Dispatchers.IO) {
        _state.emit(State.Loading)
        try {
            _state.emit(State.SuccessLoading(filmRepository.getProviders()))
        } catch (e: Exception) {
            Timber.tag("ProvidersViewModel").e(e, "getProviders: ")
            _state.emit(State.FailedLoading(e))
        }
    }
}
