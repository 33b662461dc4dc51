package com.telleto.sflixtv.utils.extensions

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Only a value that stays unchanged for timeoutMillis is emitted, and it is passed on only if it
 * differs from the last one passed.
 */
@OptIn(FlowPreview::class)
fun <T> Flow<T>.debounceSearch(
    timeoutMillis: Long = 300
): Flow<T> = this
    .debounce(timeoutMillis)
    .distinctUntilChanged()


/**
 * transform runs only on settled values that changed, so a repeated query is not transformed
 * twice.
 */
@OptIn(FlowPreview::class)
fun <T, R> Flow<T>.debounceMap(
    timeoutMillis: Long = 300,
    transform: suspend (T) -> R
): Flow<R> = this
    .debounce(timeoutMillis)
    .distinctUntilChanged()
    .map(transform)


/**
 * Throttles emissions to at most one emission per [windowDuration] ms.
 * The FIRST value within each window is emitted; subsequent ones are dropped
 * until the window expires. The base source flow is never cancelled.
 */
fun <T> Flow<T>.throttleFirst(windowDuration: Long = 1000): Flow<T> {
    // Starting at zero means the first value always passes.
    var lastEmissionTime = 0L
    // lastEmissionTime is shared by every collector of the returned flow.
    return map { value ->
        val currentTime = System.currentTimeMillis()
        // With windowDuration 1000, values at 0, 400 and 1000 ms emit the first and last.
        if (currentTime - lastEmissionTime >= windowDuration) {
            lastEmissionTime = currentTime
            value
        } else {
            // Dropped values become null and are filtered out below
            null
        }
    }.filterNotNull() as Flow<T>
}
