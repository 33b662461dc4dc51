/*
 * Runs one background fetch per content ID on an IO scope and tracks running jobs by ID, so an ID
 * already in flight is not launched again. Each job logs its outcome and removes its own entry
 * when it ends. cancelAll cancels and forgets every tracked job, and getInstance lazily creates
 * one shared instance.
 */
package com.telleto.sflixtv.utils.prefetch

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Manages background pre-fetching of content details.
 */
class ContentPrefetchManager {
    /**
     * SupervisorJob keeps one failed fetch from cancelling its siblings or the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val activeJobs = ConcurrentHashMap<String, Job>()

    /**
     * Starts pre-fetching details for a list of content IDs.
     */
    fun prefetchContentDetails(
        contentIds: List<String>,
        fetcher: suspend (String) -> Unit
    ) {
        contentIds.forEach { id ->
            if (!activeJobs.containsKey(id)) {
                val job = scope.launch {
                    try {
                        fetcher(id)
                        Timber.d("Prefetched content: $id")
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to prefetch content: $id")
                    } finally {
                        // Runs after success, failure or cancellation, so the same ID can be
                        // prefetched again later.
                        activeJobs.remove(id)
                    }
                }
                activeJobs[id] = job
            }
        }
    }

    /**
     * Cancels all active pre-fetch jobs.
     */
    fun cancelAll() {
        activeJobs.values.forEach { it.cancel() }
        activeJobs.clear()
    }

    companion object {
        @Volatile
        private var instance: ContentPrefetchManager? = null

        fun getInstance(): ContentPrefetchManager {
            return instance ?: synchronized(this) {
                instance ?: ContentPrefetchManager().also { instance = it }
            }
        }
    }
}
