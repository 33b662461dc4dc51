/*
 * Holds episode records keyed by episode id in one shared in-memory cache of at most 30 entries,
 * with each operation handed to MemoryCache.
 */
package com.telleto.sflixtv.utils.cache

object EpisodeCache {
    private val cache = MemoryCache<String, EpisodeData>(
        maxSize = 30
    )
    
    suspend fun get(episodeId: String): EpisodeData? {
        return cache.get(episodeId)
    }
    
    suspend fun put(episodeId: String, data: EpisodeData) {
        cache.put(episodeId, data)
    }
    
    suspend fun getOrFetch(
        episodeId: String,
        fetcher: suspend () -> EpisodeData
    ): EpisodeData? {
        // The fetcher goes to getOrPut, so MemoryCache decides when it runs and what gets stored.
        return cache.getOrPut(episodeId) {
            fetcher()
        }
    }
    
    suspend fun clear() {
        cache.clear()
    }
    
    data class EpisodeData(
        val id: String,
        val title: String,
        val thumbnailUrl: String?,
        val duration: Long,
        val serverUrl: String?
    )
}
