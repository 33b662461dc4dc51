/*
 * Loads a provider's VOD movies from IptvRepository one page at a time and exposes them as a
 * StateFlow of Loading, Success or Error. Each loadMovies call cancels the previous load, flags
 * the current state as loading, then replaces it with a new Success built from the response.
 * Categories from an earlier Success are kept when one exists. Failures keep an existing Success
 * and attach an error message instead of dropping its items. getVodStream resolves playback for
 * one item and stamps it with that item's title and poster.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.IptvStreamResponse
import com.telleto.sflixtv.model.film.XtreamCategory
import com.telleto.sflixtv.model.film.XtreamMediaItem
import com.telleto.sflixtv.repository.iptv.IptvRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel(assistedFactory = IptvMoviesViewModel.Factory::class)
class IptvMoviesViewModel @AssistedInject constructor(
    @Assisted val providerId: String,
    private val iptvRepository: IptvRepository,
) : ViewModel() {

    sealed class State {
        data class Success(
            val items: List<XtreamMediaItem> = emptyList(),
            val categories: List<XtreamCategory> = emptyList(),
            val loadingMore: Boolean = false,
            val page: Int = 1,
            val total: Int = 0,
            val pageSize: Int = 50,
            val categoryId: String? = null,
            val error: String? = null,
        ) : State()

        data object Loading : State()

        data class Error(val message: String) : State()
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    val state = _state.asStateFlow()

    /**
     * Holds the in-flight load so the next loadMovies call can cancel it.
     */
    private var loadJob: Job? = null

    init {
        loadMovies()
    }

    fun loadMovies(categoryId: String? = null, page: Int = 1) {
        // Cancelling first stops a superseded request rather than leaving it to write its result
        // later.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // This snapshot is taken before any update, so the success and failure branches both
            // see the state as it was before this load.
            val currentState = _state.value
            if (page == 1) {
                // First load or filter change
                if (currentState is State.Success && currentState.categories.isNotEmpty()) {
                    // Keeping the Success with loadingMore set leaves the old items and categories
                    // visible while a new category loads; without categories the screen falls back
                    // to a full Loading.
                    _state.value = currentState.copy(
                        loadingMore = true,
                        categoryId = categoryId,
                    )
                } else {
                    _state.value = State.Loading
                }
            } else {
                // Pagination
                _state.update { state ->
                    if (state is State.Success) {
                        // Pagination only sets the loading flag; a Loading or Error state is left
                        // unchanged.
                        state.copy(loadingMore = true)
                    } else state
                }
            }
            try {
                val response = iptvRepository.getVod(providerId, page, categoryId)
                // Items replace the previous list rather than being appended, and error defaults
                // to null, which clears any earlier error.
                _state.value = State.Success(
                    items = response.items,
                    categories = (currentState as? State.Success)?.categories ?: response.categories,
                    loadingMore = false,
                    page = response.page,
                    total = response.total,
                    pageSize = response.pageSize,
                    categoryId = categoryId,
                )
            } catch (e: CancellationException) {
                // Rethrown so that cancellation by a newer load or by viewModelScope is not
                // reported as a failure.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Failed to load IPTV movies")
                // Restores the pre-load snapshot, so a failed filter change keeps the old items
                // and categoryId with the error attached.
                if (currentState is State.Success) {
                    _state.value = currentState.copy(
                        loadingMore = false,
                        error = e.message,
                    )
                } else {
                    _state.value = State.Error(e.message ?: "Unknown error")
                }
            }
        }
    }

    suspend fun getVodStream(item: XtreamMediaItem): IptvStreamResponse {
        // Uses mp4 when the item has no container extension.
        val response = iptvRepository.getVodStream(providerId, item.id, item.containerExtension ?: "mp4")
        return response.copy(
            name = item.title,
            logo = item.poster,
            isVod = true,
        )
    }

    @AssistedFactory
    interface Factory {
        /**
         * The providerId is supplied here, when the ViewModel is created.
         */
        fun create(providerId: String): IptvMoviesViewModel
    }
}
