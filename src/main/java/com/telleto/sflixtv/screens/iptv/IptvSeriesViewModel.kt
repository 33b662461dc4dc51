/*
 * Loads one provider's IPTV series catalogue page by page through IptvRepository and publishes the
 * result as a StateFlow of State. Construction triggers the first load, and every loadSeries call
 * cancels the job still running, so only the latest request can write state. Once a Success
 * exists, later loads keep it on screen with loadingMore set and reuse its categories. A failure
 * then attaches the error message instead of replacing the content.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel(assistedFactory = IptvSeriesViewModel.Factory::class)
class IptvSeriesViewModel @AssistedInject constructor(
    @Assisted val providerId: String,
    private val iptvRepository: IptvRepository
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(providerId: String): IptvSeriesViewModel
    }

    /**
     * Success stays the displayed state across reloads, and its error holds a failure message
     * while the previous items remain visible.
     */
    sealed class State {
        data object Loading : State()
        data class Success(
            val items: List<XtreamMediaItem> = emptyList(),
            val categories: List<XtreamCategory> = emptyList(),
            val loadingMore: Boolean = false,
            val page: Int = 1,
            val total: Int = 0,
            val pageSize: Int = 50,
            val categoryId: String? = null,
            val error: String? = null
        ) : State()
        data class Error(val message: String) : State()
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    private var loadJob: Job? = null

    init {
        loadSeries()
    }

    fun loadSeries(categoryId: String? = null, page: Int = 1) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // This snapshot is taken before any update below, and it decides both where categories
            // come from and what a failure falls back to.
            val current = _state.value
            if (page == 1) {
                // Only a Success that already has categories keeps its content during a page-1
                // reload, for example when switching category; anything else shows full Loading.
                if (current is State.Success && current.categories.isNotEmpty()) {
                    _state.value = current.copy(loadingMore = true, categoryId = categoryId)
                } else {
                    _state.value = State.Loading
                }
            } else {
                // A later page only sets loadingMore, while Loading or Error states pass through
                // unchanged.
                _state.update { state ->
                    (state as? State.Success)?.copy(loadingMore = true) ?: state
                }
            }

            try {
                val response = iptvRepository.getSeries(providerId, page, categoryId)

                // Keep already loaded categories; otherwise take them from the response
                val categories = if (current is State.Success) {
                    current.categories
                } else {
                    response.categories
                }

                // A fresh Success replaces items rather than appending them, and its error
                // defaults to null, which clears any earlier failure.
                _state.value = State.Success(
                    items = response.items,
                    categories = categories,
                    loadingMore = false,
                    page = response.page,
                    total = response.total,
                    pageSize = response.pageSize,
                    categoryId = categoryId
                )
            } catch (e: CancellationException) {
                // Rethrown so that a load cancelled by a newer loadSeries call is not reported as
                // a failure.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Failed to load IPTV series")
                if (current is State.Success) {
                    _state.value = current.copy(
                        loadingMore = false,
                        error = e.message
                    )
                } else {
                    _state.value = State.Error(e.message ?: "Unknown error")
                }
            }
        }
    }
}
