package com.telleto.sflixtv.utils.cache

import java.util.concurrent.TimeUnit

object ImageUrlCache {
    // Maps keys to image URLs; entries expire after one hour
    private val cache = MemoryCache<String, String>(
        maxSize = 100,
        expirationTimeMs = TimeUnit.HOURS.toMillis(1)
    )
    
    /**
     * Returns null for a missing key or one stored more than an hour ago.
     */
    suspend fun get(key: String): String? {
        return cache.get(key)
    }
    
    suspend fun put(key: String, url: String) {
        cache.put(key, url)
    }
    
    suspend fun clear() {
        cache.clear()
    }
}
