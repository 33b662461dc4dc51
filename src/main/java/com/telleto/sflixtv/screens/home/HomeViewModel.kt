/*
 * Turns a home-screen refresh status and the repository's locally stored home categories into one
 * UI state for the screen. Each time the current provider changes, getHome starts a network
 * refresh, and only one refresh runs at a time. The refresh status and the local category stream
 * are combined, and the categories appear only once the refresh has reached Ready. Errors from
 * either the refresh or the local stream become a failed state.
 */
package com.telleto.sflixtv.screens.home

import android.content.Context
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.repository.film.FilmRepository
import com.telleto.sflixtv.utils.UserPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val filmRepository: FilmRepository,
) : ViewModel() {

    val lastFocusedItemIds: SnapshotStateMap<String, String> = mutableStateMapOf()

    private val refreshState = MutableStateFlow<RefreshState>(RefreshState.Loading)

    private val homeCategories: Flow<List<Category>> = filmRepository.getHomeWithLocalData()
        .catch { exception ->
            val error = exception as? Exception ?: Exception(exception)
            Timber.e(error, "Failed to observe home data")
            refreshState.value = RefreshState.Failed(error)
            // An empty list is emitted so that combine has a categories value and can publish the
            // failed state.
            emit(emptyList())
        }

    val state: StateFlow<State> = refreshState
        .combine(homeCategories) { refreshState, categories ->
            when (refreshState) {
                RefreshState.Loading -> State.Loading

                RefreshState.Ready -> {
                    State.SuccessLoading(categories = categories)
                }

                is RefreshState.Failed -> {
                    State.FailedLoading(error = refreshState.error)
                }
            }
        }
        .distinctUntilChanged()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = State.Loading,
        )

    /**
     * Holds the running refresh, so that getHome can cancel it before starting another.
     */
    private var refreshJob: Job? = null

    init {
        viewModelScope.launch {
            // getHome only launches a job and returns at once, so each provider emission starts a
            // fresh refresh.
            UserPreferences.currentProviderFlow.collectLatest {
                getHome()
            }
        }
    }

    fun syncWatchNextPrograms(context: Context) = viewModelScope.launch(Dispatchers.IO) {
        filmRepository.syncWatchNextPrograms(context)
    }

    fun getHome() {
        // Cancelling first stops an older, slower fetch from overwriting the state after a newer
        // one has finished.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            refreshState.value = RefreshState.Loading
            try {
                Timber.d("Fetching home data for provider: ${UserPreferences.currentProvider}")
                filmRepository.refreshHome()
                refreshState.value = RefreshState.Ready
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Timber.e(exception, "Failed to fetch home data")
                refreshState.value = RefreshState.Failed(exception)
            }
        }
    }

    sealed class State {
        data object Loading : State()

        data class SuccessLoading(val categories: List<Category>, val focusedItem: Show? = null) :
            State()

        data class FailedLoading(val error: Exception) : State()
    }

    private sealed interface RefreshState {
        data object Loading : RefreshState
        data object Ready : RefreshState

        data class Failed(val error: Exception) : RefreshState
    }
}
