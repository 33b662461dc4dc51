/*
 * Holds the IPTV screen state in two StateFlows and starts a channel load as soon as it is
 * created. Favorites and recently viewed history are stored as JSON lists in UserPreferences,
 * under keys built from the username and the signed-in email. restartLoading cancels any running
 * load, fetches one page of a category and hands the result to applyChannelUpdate.
 * applyChannelUpdate then rebuilds the featured, favorite and recent lists from the merged channel
 * set. Favorite and history edits write to preferences first and then patch the UI state, and
 * every UI update leaves a non-content state as it is.
 */
package com.telleto.sflix.core.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telleto.sflix.core.model.film.IptvCategory
import com.telleto.sflix.core.model.film.IptvChannel
import com.telleto.sflix.core.model.film.IptvChannelListResponse
import com.telleto.sflix.core.model.film.IptvRecentlyViewedChannel
import com.telleto.sflix.core.model.film.IptvStreamResponse
import com.telleto.sflix.core.model.film.XtreamMediaItem
import com.telleto.sflix.core.preferences.UserPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.IptvContentState
import unnamed.IptvFilterState
import unnamed.IptvLoadingState
import unnamed.IptvRepository
import unnamed.IptvUiState

class IptvViewModel(
    private val username: String,
    private val client: IptvRepository
) : ViewModel() {
    /**
     * Starts as IptvLoadingState; each update in this class returns the current value untouched
     * unless it is an IptvContentState.
     */
    private val _uiState = MutableStateFlow<IptvUiState>(IptvLoadingState)
    val uiState: StateFlow<IptvUiState> = _uiState.asStateFlow()

    /**
     * Supplies the default category for restartLoading and carries the isLoading and error flags
     * that the load toggles.
     */
    private val _filterState = MutableStateFlow(IptvFilterState())
    val filterState: StateFlow<IptvFilterState> = _filterState.asStateFlow()

    /**
     * Kept so restartLoading can cancel an earlier fetch before starting a new one, so a stale
     * request cannot overwrite newer channels.
     */
    private var loadJob: Job? = null
    private var refreshJob: Job? = null
    private val channelIds = mutableSetOf<String>()
    private val categoryIds = mutableSetOf<String>()
    private val gson: Gson = Gson()

    /**
     * The key is per username and per signed-in email, with "guest" when nobody is signed in; for
     * example username "u1" with no user gives "iptv_favorites_u1_guest".
     */
    fun favoritesKey(): String {
        val uid = UserPreferences.currentUser?.email ?: "guest"
        return "iptv_favorites_${username}_$uid"
    }

    /**
     * A missing or blank value gives an empty set; malformed JSON is logged and also gives an
     * empty set, and duplicate stored ids collapse.
     */
    fun getFavorites(): Set<String> {
        val raw = UserPreferences.getString(favoritesKey()).orEmpty()
        if (raw.isBlank()) return emptySet()
        return runCatching {
            val favoriteIds: List<String> = gson.fromJson(raw, object : TypeToken<List<String>>() {}.type)
            favoriteIds.toSet()
        }.onFailure { Timber.e(it, "Failed to read IPTV favorites") }.getOrDefault(emptySet())
    }

    fun recentKey(): String {
        val uid = UserPreferences.currentUser?.email ?: "guest"
        return "iptv_recent_${username}_$uid"
    }

    /**
     * Same fallback rules as getFavorites; the order is kept, newest first, as addRecent writes
     * it.
     */
    fun getRecent(): List<IptvRecentlyViewedChannel> {
        val raw = UserPreferences.getString(recentKey()).orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching {
            gson.fromJson(
                raw,
                object : TypeToken<List<IptvRecentlyViewedChannel>>() {}.type
            ) as List<IptvRecentlyViewedChannel>
        }.onFailure { Timber.e(it, "Failed to read IPTV history") }.getOrDefault(emptyList())
    }

    /**
     * Moves the channel to the front: any entry with the same id is removed, a fresh entry stamped
     * with the current time is inserted at index 0, and the list is capped at 30. A channel
     * already at position 5 moves to the top with the length unchanged. A new channel added to a
     * full list pushes out the oldest entry.
     */
    fun addRecent(channel: IptvChannel) {
        val filtered = getRecent()
            .toMutableList()
            .apply { removeAll { it.id == channel.id } }
            .toMutableList()
            .apply {
                add(
                    0, IptvRecentlyViewedChannel(
                        id = channel.id,
                        name = channel.name,
                        logo = channel.logo,
                        group = channel.group,
                        viewedAt = System.currentTimeMillis()
                    )
                )
            }
            .take(30)

        // Storage is written even when the UI is not showing content, so history persists during
        // loading.
        UserPreferences.setString(recentKey(), gson.toJson(filtered))

        _uiState.update { current ->
            val state = current as? IptvContentState ?: return@update current
            // Entries are matched to loaded channels for current data; the card row gets the first
            // 8 and recentHistory gets the whole list.
            val channels = resolveChannels(filtered, state.channels)
            state.copy(
                recentChannels = channels.take(8),
                recentHistory = channels,
                message = null
            )
        }
    }

    /**
     * Favorites are edited from the stored favorite ids, so saved ids whose channels are not
     * loaded are kept.
     */
    fun toggleFavorite(channel: IptvChannel) {
        // Outside the content state nothing is stored either, so the toggle has no effect at all.
        if (_uiState.value !is IptvContentState) return
        val selected = getFavorites().toMutableSet()
        if (selected.contains(channel.id)) selected.remove(channel.id) else selected.add(channel.id)

        UserPreferences.setString(
            favoritesKey(),
            gson.toJson(selected.toList())
        )

        // Only loaded channels whose ids are in the new set show up as favorites.
        _uiState.update { ui ->
            val state = ui as? IptvContentState ?: return@update ui
            state.copy(
                favoriteChannels = state.channels.filter {
                    selected.contains(
                        it.id
                    )
                }
            )
        }
    }

    fun clearFilters() {
        _uiState.update { state ->
            val iptvUiState = state as? IptvContentState ?: return@update state
            iptvUiState.copy(
                activeFilter = null
            )
        }
    }

    fun setMessage(message: String?) {
        _uiState.update { state ->
            val iptvUiState = state as? IptvContentState ?: return@update state
            iptvUiState.copy(
                message = message
            )
        }
    }

    /**
     * The extension falls back to "mp4" when the item has none; the response is then overlaid with
     * the item's poster and title and marked fromFavorites.
     */
    suspend fun loadStream(item: XtreamMediaItem): IptvStreamResponse {
        val channelId = item.id
        val streamExtension = item.containerExtension ?: "mp4"
        val streamResponse = client.getVodStream(username, channelId, streamExtension)
        return streamResponse.copy(
            logoUrl = item.poster,
            name = item.title,
            fromFavorites = true
        )
    }

    companion object {
        /**
         * Categories follow the order of groups; channels with a null group fall under "", and
         * each category is sorted by name. A group with no channels yields an empty category, and
         * channels in groups not listed are dropped.
         */
        fun buildCategories(
            model: IptvViewModel,
            groups: List<String>,
            channels: List<IptvChannel>
        ): ArrayList<IptvCategory> {
            val channelsByGroup = channels.groupBy { it.group ?: "" }
            val categories = groups.mapTo(ArrayList(groups.size)) { group ->
                IptvCategory(group, channelsByGroup[group].orEmpty().sortedBy { it.name })
            }
            return categories
        }

        /**
         * Category channels come first, so on a duplicate id distinctBy keeps the category copy
         * over the response copy; the result is sorted by name.
         */
        fun mergeChannels(
            model: IptvViewModel,
            categories: List<IptvCategory>,
            response: IptvChannelListResponse
        ): List<IptvChannel> {
            val channels = categories.flatMap { it.channels ?: emptyList() }
            val mergedChannels = channels.toMutableList().apply {
                addAll(response.channels ?: emptyList())
            }.distinctBy { it.id }.sortedBy {
                it.name
            }
            return mergedChannels
        }

        // Replaces the channels of one category and rebuilds every list derived from the channel set.
        fun applyChannelUpdate(
            model: IptvViewModel,
            categoryId: String,
            channels: List<IptvChannel>
        ) {
            model._uiState.update { state ->
                val iptvState = state as? IptvContentState ?: return@update state
                val distinctList = channels.distinctBy { it.id }.sortedBy { it.name }
                // Channels are matched by their group against categoryId, while categories below
                // are matched by name, so both must use the same string.
                val existingChannels = iptvState.channels.filter {
                    it.group != categoryId
                }
                // An incoming channel whose id already exists in another group is dropped in
                // favour of the existing copy.
                val allChannelsRaw = (existingChannels + distinctList).distinctBy { it.id }
                val allFavorites = model.getFavorites()
                // History is resolved again so its entries point at the refreshed channel objects.
                val recentChannels = resolveChannels(model.getRecent(), allChannelsRaw)
                iptvState.copy(
                    categories = iptvState.categories.map {
                        if (it.name == categoryId) it.copy(channels = distinctList) else it
                    },
                    visibleCategories = iptvState.visibleCategories.map {
                        if (it.name == categoryId) it.copy(channels = distinctList) else it
                    },
                    channels = allChannelsRaw,
                    featuredChannels = allChannelsRaw.take(30),
                    favoriteChannels = allChannelsRaw.filter { allFavorites.contains(it.id) },
                    recentChannels = recentChannels.take(8),
                    recentHistory = recentChannels,
                    message = null
                )
            }
        }

        // Maps history entries to loaded channels, falling back to the stored entry data.
        fun resolveChannels(
            recent: List<IptvRecentlyViewedChannel>,
            channels: List<IptvChannel>
        ): List<IptvChannel> {
            // If ids repeat, associateBy keeps the last channel with that id.
            val channelsById = channels.associateBy { it.id }
            return recent.map { entry ->
                channelsById[entry.id] ?: IptvChannel(entry.id, entry.name, entry.logo, entry.group)
            }
        }

        fun restartLoading(
            model: IptvViewModel,
            category: String = model._filterState.value.selectedCategory,
            page: Int = 1
        ) {
            model.loadJob?.cancel()
            model._filterState.update { it.copy(isLoading = true, error = null) }
            model.loadJob = model.viewModelScope.launch {
                try {
                    // With the defaults this fetches page 1 of the currently selected category.
                    val response = model.client.getChannels(model.username, category, page)
                    applyChannelUpdate(model, category, response.channels.orEmpty())
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that the coroutine stops instead of the cancel
                    // being logged as a failure.
                    throw e
                } catch (e: Exception) {
                    Timber.e(e, "Failed to load IPTV channels")
                }
                // If getChannels throws, the failure is logged and isLoading is still reset to false.
                model._filterState.update { it.copy(isLoading = false) }
            }
        }
    }

    init {
        // Starts the first load on creation, using the default filter category.
        viewModelScope.launch { restartLoading(this@IptvViewModel) }
    }
}
