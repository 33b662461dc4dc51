/*
 * Drives an IPTV browsing screen for one provider: it loads home rows, group names and the first
 * channel page, merges them into one name-sorted channel list, then fills each group on demand by
 * paging through it. All screen data lives in one StateFlow that goes from Loading to Success or
 * Error, and the other methods change it only while it is Success. Favorites and playback history
 * are kept as JSON in user preferences under keys built from the provider and the current user's
 * email. They are matched again against the loaded channels whenever those change. Search filters
 * loaded channels at once, then after a pause merges remote channel results and replaces the movie
 * and series results.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telleto.sflixtv.model.film.IptvCategory
import com.telleto.sflixtv.model.film.IptvChannel
import com.telleto.sflixtv.model.film.IptvChannelListResponse
import com.telleto.sflixtv.model.film.IptvRecentlyViewedChannel
import com.telleto.sflixtv.model.film.IptvSearchCounts
import com.telleto.sflixtv.model.film.IptvStreamResponse
import com.telleto.sflixtv.model.film.XtreamMediaItem
import com.telleto.sflixtv.repository.iptv.IptvRepository
import com.telleto.sflixtv.utils.UserPreferences
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel(assistedFactory = IptvViewModel.Factory::class)
class IptvViewModel @AssistedInject constructor(
    @Assisted val providerId: String,
    private val iptvRepository: IptvRepository
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(providerId: String): IptvViewModel
    }

    sealed class State {
        data object Loading : State()
        /**
         * selectedCategory starts at ALL_CATEGORY. The list fields start empty, so copies made
         * before a group loads still render.
         */
        data class Success(
            val categories: List<IptvCategory> = emptyList(),
            val organizedCategories: List<IptvCategory> = emptyList(),
            val allChannels: List<IptvChannel> = emptyList(),
            val featuredChannels: List<IptvChannel> = emptyList(),
            val selectedCategory: String = ALL_CATEGORY,
            val selectedCategoryForNavigation: IptvCategory? = null,
            val searchQuery: String = "",
            val searchResults: List<IptvChannel> = emptyList(),
            val movieSearchResults: List<XtreamMediaItem> = emptyList(),
            val seriesSearchResults: List<XtreamMediaItem> = emptyList(),
            val searchCounts: IptvSearchCounts = IptvSearchCounts(),
            val searchFilter: IptvSearchFilter = IptvSearchFilter.All,
            val favorites: List<IptvChannel> = emptyList(),
            val continueWatching: List<IptvChannel> = emptyList(),
            val recentlyViewed: List<IptvChannel> = emptyList(),
            val isSearching: Boolean = false,
            val inlineMessage: String? = null,
            val error: String? = null
        ) : State()

        data class Error(val message: String) : State()
    }

    companion object {
        const val ALL_CATEGORY = "All"
        /**
         * Caps both the stored playback history and the number of featured channels.
         */
        private const val MAX_RECENT_ITEMS = 30
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    private var searchJob: kotlinx.coroutines.Job? = null
    /**
     * Groups whose pages have all been fetched. loadCategory skips them from then on, and loadHome
     * does not clear this set, so a reload does not fetch them again.
     */
    private val loadedGroups = mutableSetOf<String>()
    /**
     * Groups with a load in flight. This keeps repeated calls for the same group from starting a
     * second fetch before the first ends.
     */
    private val loadingGroups = mutableSetOf<String>()
    private val gson = Gson()

    init {
        // Starts loading as soon as the view model is built, so the state leaves Loading without
        // any call from the UI.
        loadHome()
    }

    fun loadHome() {
        viewModelScope.launch {
            // Setting Loading here means a retry hides the previous Success until the new data
            // arrives.
            _state.value = State.Loading
            try {
                // The three calls run one after another. If any one throws, the whole load ends in
                // State.Error.
                val home = iptvRepository.getHome(providerId)
                val groups = iptvRepository.getGroups(providerId)
                val firstPage = iptvRepository.getChannels(providerId, page = 1)
                val allChannels = mergeDistinctChannels(home, firstPage)
                // Order is kept by distinct(): provider groups first, then groups from the first
                // page, then home row names. A name seen twice keeps its first position.
                val groupNames = (groups + firstPage.groups.orEmpty() + home.mapNotNull { it.name }).distinct()
                val organizedCategories = buildProviderCategories(groupNames, allChannels)
                // Stored ids with no loaded channel are dropped here. The survivors keep the
                // stored order.
                val favorites = getFavoriteChannelIds().mapNotNull { id -> allChannels.find { it.id == id } }
                val recent = mapRecentChannels(getRecentlyViewedChannels(), allChannels)

                _state.value = State.Success(
                    categories = home,
                    organizedCategories = organizedCategories,
                    allChannels = allChannels,
                    featuredChannels = allChannels.take(MAX_RECENT_ITEMS),
                    favorites = favorites,
                    continueWatching = recent.take(8),
                    recentlyViewed = recent
                )
                // Runs only after Success is set, because updateCategoryChannels ignores any other
                // state.
                groupNames.firstOrNull()?.let { loadCategory(it) }
            } catch (e: Exception) {
                Timber.e(e, "Failed to load IPTV home")
                _state.value = State.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun loadCategory(group: String) {
        // add() returns false when the group is already loading, so one check both tests and
        // claims the group.
        if (group.isBlank() || group in loadedGroups || !loadingGroups.add(group)) return
        viewModelScope.launch {
            try {
                var page = 1
                val response = iptvRepository.getChannels(providerId, page = page, group = group)
                var channels = response.channels.orEmpty()
                // Publishes the first page at once, so the group shows channels before the
                // remaining pages arrive.
                updateCategoryChannels(group, channels)
                // Without a page size only the first page is fetched
                val totalPages = if (response.pageSize > 0) ((response.total + response.pageSize - 1) / response.pageSize) else 1
                if (totalPages > 1) {
                    for (nextPage in 2..totalPages) {
                        val nextResponse = iptvRepository.getChannels(providerId, page = nextPage, group = group)
                        // Later pages are appended. If an id repeats, the copy from the earlier
                        // page is kept.
                        channels = (channels + nextResponse.channels.orEmpty()).distinctBy { it.id }
                    }
                }
                // If a later page throws, the first page stays on screen and the group is not
                // marked loaded, so a later call can try again.
                updateCategoryChannels(group, channels)
                loadedGroups.add(group)
            } catch (e: Exception) {
                Timber.e(e, "Failed to load IPTV category %s", group)
                _state.update {
                    if (it is State.Success) {
                        it.copy(inlineMessage = "Some channels in $group could not be loaded.")
                    } else it
                }
            } finally {
                // Always releases the claim, whether the load succeeded or failed.
                loadingGroups.remove(group)
            }
        }
    }

    fun selectCategory(category: String) {
        _state.update {
            if (it is State.Success) it.copy(selectedCategory = category)
            else it
        }
    }

    fun navigateToCategory(category: IptvCategory) {
        _state.update {
            if (it is State.Success) it.copy(selectedCategoryForNavigation = category)
            else it
        }
    }

    fun clearCategoryNavigation() {
        _state.update {
            if (it is State.Success) it.copy(selectedCategoryForNavigation = null)
            else it
        }
    }

    fun toggleFavorite(channel: IptvChannel) {
        if (_state.value !is State.Success) return
        // The set is built from the stored favorite ids, so saved ids for channels not loaded
        // yet are kept on this save.
        val updated = getFavoriteChannelIds().toMutableSet()
        if (updated.contains(channel.id)) updated.remove(channel.id) else updated.add(channel.id)
        saveFavoriteChannelIds(updated)
        _state.update {
            if (it !is State.Success) it
            else it.copy(
                favorites = it.allChannels.filter { channel -> updated.contains(channel.id) }
            )
        }
    }

    fun onSearchQueryChange(query: String) {
        // Only leading spaces are trimmed, so a trailing space still takes part in the substring
        // match.
        val normalized = query.trimStart()
        _state.update {
            if (it !is State.Success) it
            else it.copy(
                searchQuery = normalized,
                searchResults = filterChannelsLocally(it.allChannels, normalized),
                movieSearchResults = if (normalized.isBlank()) emptyList() else it.movieSearchResults,
                seriesSearchResults = if (normalized.isBlank()) emptyList() else it.seriesSearchResults,
                inlineMessage = null
            )
        }
        // Remote search runs after the state update, so the local results are already present when
        // it starts.
        search(normalized)
    }

    fun search(query: String) {
        // Cancelling the previous job, together with the 400 ms delay below, means only the latest
        // query reaches the repository.
        searchJob?.cancel()
        if (query.isBlank()) {
            _state.update {
                if (it is State.Success) it.copy(
                    searchResults = emptyList(),
                    movieSearchResults = emptyList(),
                    seriesSearchResults = emptyList(),
                    searchCounts = IptvSearchCounts(),
                    isSearching = false
                ) else it
            }
            return
        }
        // A one-character query keeps only local matches. The previous job is already cancelled
        // and the old movie and series results stay as they are.
        if (query.length < 2) return

        searchJob = viewModelScope.launch {
            delay(400)
            _state.update {
                if (it is State.Success) it.copy(isSearching = true, inlineMessage = null)
                else it
            }
            try {
                val response = iptvRepository.search(providerId, query)
                _state.update {
                    if (it !is State.Success) it
                    else it.copy(
                        searchResults = (it.searchResults + response.channels).distinctBy { it.id },
                        movieSearchResults = response.movies,
                        seriesSearchResults = response.series,
                        searchCounts = response.counts,
                        isSearching = false
                    )
                }
            } catch (e: Exception) {
                Timber.e(e, "Search failed")
                _state.update {
                    if (it is State.Success) {
                        it.copy(
                            isSearching = false,
                            inlineMessage = "Search is currently limited. Showing local matches."
                        )
                    } else it
                }
            }
        }
    }

    fun selectSearchFilter(filter: IptvSearchFilter) {
        _state.update {
            if (it is State.Success) it.copy(searchFilter = filter)
            else it
        }
    }

    /**
     * History is read from and written to preferences even when the state is not Success. Only the
     * on-screen lists depend on Success.
     */
    fun recordChannelPlayback(channel: IptvChannel) {
        val history = getRecentlyViewedChannels().toMutableList()
        // Removing any earlier entry for the channel before inserting at index 0 moves it to the
        // front with no duplicate.
        history.removeAll { it.id == channel.id }
        history.add(
            0,
            IptvRecentlyViewedChannel(
                id = channel.id,
                name = channel.name,
                logo = channel.logo,
                group = channel.group,
                watchedAt = System.currentTimeMillis()
            )
        )
        // Keeps the 30 newest entries, since the newest is always at index 0.
        val trimmed = history.take(MAX_RECENT_ITEMS)
        saveRecentlyViewedChannels(trimmed)
        _state.update {
            if (it !is State.Success) it
            else {
                val recentlyViewed = mapRecentChannels(trimmed, it.allChannels)
                it.copy(
                    continueWatching = recentlyViewed.take(8),
                    recentlyViewed = recentlyViewed,
                    inlineMessage = null
                )
            }
        }
    }

    fun setInlineMessage(message: String?) {
        _state.update {
            if (it !is State.Success) it
            else it.copy(inlineMessage = message)
        }
    }

    /**
     * Passes the request straight to the repository for this provider.
     */
    suspend fun getChannelStream(channelId: String): IptvStreamResponse = iptvRepository.getChannelStream(providerId, channelId)

    /**
     * Falls back to "mp4" when the item has no container extension. The item's own title and
     * poster then replace the returned name and logo, and the result is marked VOD.
     */
    suspend fun getVodStream(item: XtreamMediaItem): IptvStreamResponse {
        return iptvRepository.getVodStream(
            providerId = providerId,
            itemId = item.id,
            extension = item.containerExtension ?: "mp4"
        ).copy(
            name = item.title,
            logo = item.poster,
            isVod = true
        )
    }

    /**
     * Home row channels come before first-page channels, so on a duplicate id the home version
     * wins. Sorting treats a null name as an empty string.
     */
    private fun mergeDistinctChannels(
        home: List<IptvCategory>,
        firstPage: IptvChannelListResponse
    ): List<IptvChannel> = (home.flatMap { it.channels.orEmpty() } + firstPage.channels.orEmpty())
        .distinctBy { it.id }
        .sortedBy { it.name.orEmpty() }

    /**
     * Builds one category per group name, even when no loaded channel belongs to it. Channels with
     * a null group fall under the empty key and show up only if a group is named "".
     */
    private fun buildProviderCategories(groupNames: List<String>, channels: List<IptvChannel>): List<IptvCategory> {
        val channelsByGroup = channels.groupBy { it.group.orEmpty() }
        return groupNames.map { name ->
            IptvCategory(
                name = name,
                channels = channelsByGroup[name].orEmpty().sortedBy { it.name.orEmpty() }
            )
        }
    }

    /**
     * Replaces one group's channels everywhere they appear. It also rereads favorites and history
     * from preferences so those lists point at the refreshed channel objects.
     */
    private fun updateCategoryChannels(group: String, channels: List<IptvChannel>) {
        _state.update {
            if (it !is State.Success) return@update it
            val sortedChannels = channels.distinctBy { channel -> channel.id }.sortedBy { channel -> channel.name.orEmpty() }
            // Drops every channel of this group, then appends the new list. A new channel whose id
            // still exists under another group loses to that earlier copy.
            val updatedAll = (it.allChannels.filterNot { channel -> channel.group == group } + sortedChannels).distinctBy { channel -> channel.id }
            val favoriteIds = getFavoriteChannelIds()
            val recentlyViewed = mapRecentChannels(getRecentlyViewedChannels(), updatedAll)
            it.copy(
                categories = it.categories.map { category ->
                    if (category.name == group) category.copy(channels = sortedChannels) else category
                },
                organizedCategories = it.organizedCategories.map { category ->
                    if (category.name == group) category.copy(channels = sortedChannels) else category
                },
                allChannels = updatedAll,
                featuredChannels = updatedAll.take(MAX_RECENT_ITEMS),
                favorites = updatedAll.filter { channel -> channel.id in favoriteIds },
                continueWatching = recentlyViewed.take(8),
                recentlyViewed = recentlyViewed,
                inlineMessage = null
            )
        }
    }

    /**
     * A case-insensitive substring match on name or group. It keeps at most 120 results, in the
     * input list's order.
     */
    private fun filterChannelsLocally(channels: List<IptvChannel>, query: String): List<IptvChannel> {
        if (query.isBlank()) return emptyList()
        val normalized = query.lowercase()
        return channels.asSequence()
            .filter { channel ->
                channel.name.orEmpty().lowercase().contains(normalized) || channel.group.orEmpty().lowercase().contains(normalized)
            }
            .take(120)
            .toList()
    }

    /**
     * A missing or blank value, or JSON that fails to parse, yields an empty set. A read failure
     * never reaches the caller.
     */
    private fun getFavoriteChannelIds(): Set<String> {
        val raw = UserPreferences.getString(favoritesKey()).orEmpty()
        if (raw.isBlank()) return emptySet()
        return runCatching {
            gson.fromJson<List<String>>(raw, object : TypeToken<List<String>>() {}.type).toSet()
        }.getOrElse {
            Timber.w(it, "Failed to read IPTV favorites")
            emptySet()
        }
    }

    /**
     * Stored as a JSON array of ids, which getFavoriteChannelIds reads back.
     */
    private fun saveFavoriteChannelIds(ids: Set<String>) {
        UserPreferences.setString(favoritesKey(), gson.toJson(ids.toList()))
    }

    /**
     * Same fallback rules as favorites: a blank value or unreadable JSON gives an empty history.
     */
    private fun getRecentlyViewedChannels(): List<IptvRecentlyViewedChannel> {
        val raw = UserPreferences.getString(historyKey()).orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching {
            gson.fromJson<List<IptvRecentlyViewedChannel>>(
                raw,
                object : TypeToken<List<IptvRecentlyViewedChannel>>() {}.type
            )
        }.getOrElse {
            Timber.w(it, "Failed to read IPTV history")
            emptyList()
        }
    }

    private fun saveRecentlyViewedChannels(items: List<IptvRecentlyViewedChannel>) {
        UserPreferences.setString(historyKey(), gson.toJson(items))
    }

    /**
     * A history entry with no loaded channel becomes a minimal channel built from its stored
     * fields. Entries are therefore never dropped and keep their order.
     */
    private fun mapRecentChannels(
        history: List<IptvRecentlyViewedChannel>,
        allChannels: List<IptvChannel>
    ): List<IptvChannel> {
        val byId = allChannels.associateBy { it.id }
        return history.map { item ->
            byId[item.id] ?: IptvChannel(
                id = item.id,
                name = item.name,
                logo = item.logo,
                group = item.group
            )
        }
    }

    /**
     * With no signed-in user the key ends in "guest". For example, provider p1 gives
     * iptv_favorites_p1_guest.
     */
    private fun favoritesKey(): String {
        val user = UserPreferences.getCurrentUser()?.email ?: "guest"
        return "iptv_favorites_${providerId}_$user"
    }

    /**
     * Built like the favorites key, so history is kept apart per provider and per user email.
     */
    private fun historyKey(): String {
        val user = UserPreferences.getCurrentUser()?.email ?: "guest"
        return "iptv_recent_${providerId}_$user"
    }
}
