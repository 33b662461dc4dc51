/*
 * Runs delayed background coroutines that build episode records and store them in EpisodeCache.
 * Each record can carry a server URL from an injected fetcher. A shared singleton keeps a
 * concurrent map of pending jobs by episode ID, and a new request for an ID cancels the pending
 * one. Entries are removed when a job ends. Readers query the cache directly, so data appears only
 * after the delay and the fetch complete.
 */
package com.telleto.sflixtv.utils.prefetch

import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.utils.cache.EpisodeCache
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class EpisodePrefetchManager {

    /**
     * SupervisorJob keeps one failed prefetch from cancelling the other jobs on this shared IO
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val activeJobs = ConcurrentHashMap<String, Job>()

    companion object {
        @Volatile
        private var instance: EpisodePrefetchManager? = null

        fun getInstance(): EpisodePrefetchManager {
            return instance ?: synchronized(this) {
                // The second null check inside the lock means only one instance is created when
                // threads race past the first check.
                instance ?: EpisodePrefetchManager().also { instance = it }
            }
        }
    }

    /**
     * Resolves the server URL for an episode ID
     */
    private var serverUrlFetcher: (suspend (String) -> String?)? = null

    fun setServerUrlFetcher(fetcher: suspend (String) -> String?) {
        serverUrlFetcher = fetcher
    }

    /**
     * Prefetch episode data in the background
     */
    fun prefetchEpisode(episode: Episode, delayMs: Long = 2000) {
        val episodeId = episode.id

        // Cancel existing prefetch job if any
        activeJobs[episodeId]?.cancel()

        val job = scope.launch {
            try {
                // The delay is cancellable, so a cancelled request ends here without fetching
                // anything.
                delay(delayMs)

                // If no fetcher has been set, the URL is null and the record is still cached.
                val serverUrl = serverUrlFetcher?.invoke(episodeId)

                val episodeData = EpisodeCache.EpisodeData(
                    episode.id,
                    episode.title ?: "Episode ${episode.number}",
                    episode.poster,
                    0L,
                    serverUrl
                )

                EpisodeCache.put(episodeId, episodeData)
                Timber.d("Prefetched episode: $episodeId")

            } catch (e: Exception) {
                Timber.e(e, "Failed to prefetch episode: $episodeId")
            } finally {
                activeJobs.remove(episodeId)
            }
        }

        activeJobs[episodeId] = job
    }

    /**
     * Prefetch multiple episodes, staggered one second apart
     */
    fun prefetchEpisodes(episodes: List<Episode>, startDelayMs: Long = 3000) {
        // Each episode waits startDelayMs plus one second per index. With the default 3000, index
        // 2 starts after 5000 ms.
        episodes.forEachIndexed { index, episode ->
            prefetchEpisode(episode, startDelayMs + (index * 1000L))
        }
    }

    /**
     * Check if an episode is already cached
     */
    suspend fun isPrefetched(episodeId: String): Boolean {
        return EpisodeCache.get(episodeId) != null
    }

    /**
     * Get prefetched episode data
     */
    suspend fun getPrefetchedEpisode(episodeId: String): EpisodeCache.EpisodeData? {
        return EpisodeCache.get(episodeId)
    }

    /**
     * Cancel all active prefetch jobs
     */
    fun cancelAll() {
        activeJobs.values.forEach { it.cancel() }
        activeJobs.clear()
    }

    /**
     * Cancel specific prefetch job
     */
    fun cancelPrefetch(episodeId: String) {
        activeJobs[episodeId]?.cancel()
        activeJobs.remove(episodeId)
    }

    /**
     * Clear prefetch cache
     */
    suspend fun clearCache() {
        EpisodeCache.clear()
    }
}
