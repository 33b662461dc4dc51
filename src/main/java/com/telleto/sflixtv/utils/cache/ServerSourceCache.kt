package com.telleto.sflixtv.utils.cache

import java.util.concurrent.TimeUnit

/**
 * Singleton cache for server sources
 */
object ServerSourceCache {
    /**
     * Twenty server ids at most, each kept five minutes from its put; a later put for the same id
     * restarts that time.
     */
    private val cache = MemoryCache<String, ServerSourceData>(
        maxSize = 20,
        expirationTimeMs = TimeUnit.MINUTES.toMillis(5)
    )

    /**
     * Headers are stored as given, so a mutable map changed by the caller after put changes the
     * cached data too.
     */
    data class ServerSourceData(
        val sourceUrl: String,
        val referer: String?,
        val headers: Map<String, String>
    )

    /**
     * Get cached source for serverId
     */
    suspend fun get(serverId: String): ServerSourceData? = cache.get(serverId)

    /**
     * Cache server source data
     */
    suspend fun put(serverId: String, data: ServerSourceData) = cache.put(serverId, data)

    /**
     * Clear cache
     */
    suspend fun clear() = cache.clear()
}
