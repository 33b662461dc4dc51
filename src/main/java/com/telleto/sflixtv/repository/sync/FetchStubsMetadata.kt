/*
 * Fetches metadata for every (type, id) stub concurrently, one async child per pair in the
 * receiver scope, and returns once all of them finish.
 */
package com.telleto.sflixtv.repository.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import timber.log.Timber

suspend fun CoroutineScope.fetchStubsMetadata(
    stubsToFetch: List<Pair<String, String>>,
    impl: SyncRepositoryImpl,
) {
    try {
        val jobs =
            stubsToFetch.map { (type, id) ->
                async { fetchStubMetadata(type, id, impl) }
            }
        // An empty list completes at once and still logs completion.
        jobs.awaitAll()
        Timber.d("Completed all metadata fetches for sync stubs")
    } catch (e: Exception) {
        Timber.e(e, "Error in fetchStubsMetadata")
    }
}
