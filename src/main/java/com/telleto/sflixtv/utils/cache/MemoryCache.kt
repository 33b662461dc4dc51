package com.telleto.sflixtv.utils.cache

import android.util.LruCache
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Thread-safe in-memory LRU cache with expiration support
 */
class MemoryCache<K, V>(
    maxSize: Int = DEFAULT_MAX_SIZE,
    private val expirationTimeMs: Long = DEFAULT_EXPIRATION_MS
) {
    companion object {
        const val DEFAULT_MAX_SIZE = 50
        val DEFAULT_EXPIRATION_MS = TimeUnit.MINUTES.toMillis(10)
    }

    private data class CacheEntry<V>(
        val value: V,
        val timestamp: Long = System.currentTimeMillis()
    ) {
        fun isExpired(expirationTimeMs: Long): Boolean {
            // Strictly greater, so an entry exactly expirationTimeMs old is still valid; a
            // wall-clock jump backwards keeps entries alive longer.
            return System.currentTimeMillis() - timestamp > expirationTimeMs
        }
    }

    /**
     * Every entry counts as 1, so maxSize is a count of entries, not bytes; with the default 50
     * the 51st put evicts the least recently used entry.
     */
    private val cache = object : LruCache<K, CacheEntry<V>>(maxSize) {
        override fun sizeOf(key: K, value: CacheEntry<V>): Int = 1
    }

    private val mutex = Mutex()

    /**
     * Get value from cache if present and not expired
     */
    suspend fun get(key: K): V? = mutex.withLock {
        cache.get(key)?.let { entry ->
            if (!entry.isExpired(expirationTimeMs)) {
                entry.value
            } else {
                // An expired entry is dropped on read so it stops holding a slot.
                cache.remove(key)
                null
            }
        }
    }

    /**
     * Put value in cache with current timestamp
     */
    suspend fun put(key: K, value: V): Unit = mutex.withLock {
        cache.put(key, CacheEntry(value))
    }

    /**
     * Remove entry from cache
     */
    suspend fun remove(key: K): Unit = mutex.withLock {
        cache.remove(key)
    }

    /**
     * Clear all entries
     */
    suspend fun clear() = mutex.withLock {
        cache.evictAll()
    }

    /**
     * Get or put: returns cached value or computes and stores new value
     */
    suspend fun getOrPut(key: K, defaultValue: suspend () -> V): V = mutex.withLock {
        val entry = cache.get(key)
        if (entry != null && !entry.isExpired(expirationTimeMs)) {
            entry.value
        } else {
            // The lambda runs while the mutex is held, so every other call on this cache waits for
            // it; it must not call back into this cache, because Mutex is not reentrant.
            val newValue = defaultValue()
            cache.put(key, CacheEntry(newValue))
            newValue
        }
    }

    /**
     * Get current cache size
     */
    fun size(): Int = cache.size()

    /**
     * Get max cache size
     */
    fun maxSize(): Int = cache.maxSize()

    /**
     * Evict expired entries
     */
    suspend fun evictExpired() = mutex.withLock {
        // Iterates a snapshot copy so removing from the live cache cannot disturb the iteration.
        val iterator = cache.snapshot().iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.isExpired(expirationTimeMs)) {
                cache.remove(entry.key)
            }
        }
    }
}
