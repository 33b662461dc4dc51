/*
 * Drives the profile and settings screen. On creation it loads the remote config list into a
 * StateFlow and raises a loading flag while the call runs. It also exposes player and UI
 * preferences as StateFlows that start from the current UserPreferences values. Each setter saves
 * to UserPreferences first and then pushes the same value to its flow, so the UI and stored
 * settings stay in step. Clearing the playback cache runs in the background and removes every key
 * from the cache that VideoCacheManager returns.
 */
package com.telleto.sflixtv.screens.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.api.ConfigApi
import com.telleto.sflixtv.model.film.Config
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.player.VideoCacheManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val configApi: ConfigApi,
    private val userPreferences: UserPreferences,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Starts empty, so the UI sees an empty list until the first successful fetch completes.
     */
    private val _configs = MutableStateFlow<List<Config>>(emptyList())
    val configs: StateFlow<List<Config>> = _configs.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * These preference flows are read from UserPreferences once, when the ViewModel is built;
     * after that only the setters below change them, so writes made to UserPreferences elsewhere
     * do not show up here.
     */
    private val _videoTimeoutSeconds = MutableStateFlow(UserPreferences.videoTimeoutSeconds)
    val videoTimeoutSeconds: StateFlow<Int> = _videoTimeoutSeconds.asStateFlow()

    private val _bufferStrategy = MutableStateFlow(UserPreferences.bufferStrategy)
    val bufferStrategy: StateFlow<String> = _bufferStrategy.asStateFlow()

    private val _autoplayNext = MutableStateFlow(UserPreferences.autoplayNext)
    val autoplayNext: StateFlow<Boolean> = _autoplayNext.asStateFlow()

    private val _startupScreen = MutableStateFlow(UserPreferences.startupScreen)
    val startupScreen: StateFlow<String> = _startupScreen.asStateFlow()

    private val _safeAreaPadding = MutableStateFlow(UserPreferences.safeAreaPadding)
    val safeAreaPadding: StateFlow<Int> = _safeAreaPadding.asStateFlow()

    private val _epgSyncInterval = MutableStateFlow(UserPreferences.epgSyncIntervalHours)
    val epgSyncInterval: StateFlow<Int> = _epgSyncInterval.asStateFlow()

    init {
        fetchConfigs()
    }

    /**
     * A non-success response or an exception keeps the previous list, and a null body replaces it
     * with an empty list. Each call starts a new coroutine, so overlapping calls can each set the
     * list and clear the loading flag in any order.
     */
    fun fetchConfigs() {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                val response = configApi.getAllConfigs()
                if (response.isSuccessful) {
                    _configs.value = response.body() ?: emptyList()
                    Timber.d("Fetched configs: ${_configs.value}")
                } else {
                    Timber.e("Failed to fetch configs: ${response.code()}")
                }
            } catch (e: Exception) {
                Timber.e(e, "Error fetching configs")
            } finally {
                // Runs on success, error status and exception alike, so the loading indicator
                // never stays stuck on.
                _isLoading.value = false
            }
        }
    }

    /**
     * No range check is done here; whatever value is passed is stored and published as given.
     */
    fun setVideoTimeoutSeconds(seconds: Int) {
        UserPreferences.videoTimeoutSeconds = seconds
        _videoTimeoutSeconds.value = seconds
    }

    fun setBufferStrategy(strategy: String) {
        UserPreferences.bufferStrategy = strategy
        _bufferStrategy.value = strategy
    }

    fun setAutoplayNext(enabled: Boolean) {
        UserPreferences.autoplayNext = enabled
        _autoplayNext.value = enabled
    }

    fun setStartupScreen(screen: String) {
        UserPreferences.startupScreen = screen
        _startupScreen.value = screen
    }

    fun setSafeAreaPadding(padding: Int) {
        UserPreferences.safeAreaPadding = padding
        _safeAreaPadding.value = padding
    }

    fun setEpgSyncInterval(hours: Int) {
        UserPreferences.epgSyncIntervalHours = hours
        _epgSyncInterval.value = hours
    }

    fun clearPlaybackCache() {
        viewModelScope.launch {
            try {
                val cache = VideoCacheManager.getOrCreateCache(context)
                // The keys are copied into a list first, so the loop iterates over a fixed
                // snapshot while entries are being removed.
                val keys = cache.keys.toList()
                keys.forEach { key -> cache.removeResource(key) }
                Timber.d("Playback cache cleared")
            } catch (e: Exception) {
                Timber.e(e, "Failed to clear playback cache")
            }
        }
    }
}
