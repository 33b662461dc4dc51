/*
 * Loads one movie collection by id from FilmRepository and exposes the result as a State flow. The
 * caller supplies the id through the assisted factory, while Hilt supplies the repository.
 * Construction starts the first load. Calling loadCollection again resets the state to Loading,
 * then sets Success or Failed.
 */
package com.telleto.sflixtv.screens.movie_collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.repository.film.FilmRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel(assistedFactory = MovieCollectionViewModel.Factory::class)
class MovieCollectionViewModel @AssistedInject constructor(
    @Assisted private val id: String,
    private val filmRepository: FilmRepository
) : ViewModel() {


    @AssistedFactory
    interface Factory {
        fun create(id: String): MovieCollectionViewModel
    }

    sealed class State {
        data object Loading : State()
        data class Success(val collection: MovieCollection): State()
        data class Failed(val error: Exception): State()
    }

    /**
     * Starts as Loading so the UI shows loading before the first fetch finishes.
     */
    private val _state: MutableStateFlow<State> = MutableStateFlow(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * The load runs on Dispatchers.IO and returns its Job. Overlapping calls run in parallel, and
     * whichever finishes last sets the state.
     */
    fun loadCollection(): Job = viewModelScope.launch(Dispatchers.IO) {
        _state.value = State.Loading
        try {
            val collection = filmRepository.getMovieCollection(id)
            _state.value = State.Success(collection)
        }catch (e: CancellationException) {
            throw e
        }catch (e: Exception) {
            Timber.e(e, "Unable to load movie collection %s", id)
            _state.value = State.Failed(e)
        }
    }

    init {
        loadCollection()
    }

}
