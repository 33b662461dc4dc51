/*
 * Loads the details of one IPTV series for a provider and exposes them as a Loading, Success or
 * Error state flow, and it also resolves playable streams for that series' episodes. The provider
 * and series ids come in through the assisted factory, and the load starts when the view model is
 * created. Every repository call reuses providerId. Calling loadDetails again retries the load,
 * and each call resets the state to Loading before fetching.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.IptvStreamResponse
import com.telleto.sflixtv.model.film.XtreamSeriesDetails
import com.telleto.sflixtv.repository.iptv.IptvRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel(assistedFactory = IptvSeriesDetailsViewModel.Factory::class)
class IptvSeriesDetailsViewModel @AssistedInject constructor(
    @Assisted("providerId") val providerId: String,
    @Assisted("seriesId")   val seriesId: String,
    private val iptvRepository: IptvRepository,
) : ViewModel() {

    sealed class State {
        data object Loading : State()
        data class Success(val details: XtreamSeriesDetails) : State()
        data class Error(val message: String) : State()
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    init { loadDetails() }

    fun loadDetails() {
        viewModelScope.launch {
            _state.value = State.Loading
            try {
                val details = iptvRepository.getSeriesDetails(providerId, seriesId)
                _state.value = State.Success(details)
            } catch (e: Exception) {
                Timber.e(e, "Failed to load IPTV series details")
                // A null exception message falls back to "Unknown error", so the Error state
                // always carries text.
                _state.value = State.Error(e.message ?: "Unknown error")
            }
        }
    }

    suspend fun getEpisodeStream(
        episodeId: String,
        title: String?,
        poster: String?,
        extension: String?,
    ): IptvStreamResponse {
        // A missing extension defaults to "mp4". The repository's response is copied with the
        // caller's title and poster and marked as VOD.
        return iptvRepository
            .getEpisodeStream(providerId, episodeId, extension ?: "mp4")
            .copy(name = title, logo = poster, isVod = true)
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("providerId") providerId: String,
            @Assisted("seriesId")   seriesId: String,
        ): IptvSeriesDetailsViewModel
    }
}
