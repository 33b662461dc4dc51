/*
 * Calls a load-more callback when a lazy list or grid scrolls near its end, and works out which
 * item indices to prefetch from the scroll direction. The OnReachThreshold functions call the
 * callback from an effect keyed on a derived near-end flag. The PaginationHandler functions
 * instead run one long-lived effect over a snapshot flow of scroll position, item count and
 * loading flags. The list and grid versions repeat the same logic.
 */
package com.telleto.sflixtv.utils.pagination

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

@Composable
fun LazyListState.OnReachThreshold(
    threshold: Int = 5,
    onLoadMore: () -> Unit
) {
    // derivedStateOf makes recomposition follow only the boolean, not every scroll frame. With 20
    // items and threshold 5 the flag turns true at last index 15; with no items the index falls
    // back to 0 and 0 >= -5 also holds.
    val shouldLoadMore = remember {
        derivedStateOf {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            val lastVisibleItemIndex = lastVisibleItem?.index ?: 0
            lastVisibleItemIndex >= layoutInfo.totalItemsCount - threshold
        }
    }

    // Keying on the flag restarts the effect only when it flips, so the callback runs once per
    // false-to-true change.
    LaunchedEffect(shouldLoadMore.value) {
        if (shouldLoadMore.value) {
            onLoadMore()
        }
    }
}

@Composable
fun LazyGridState.OnReachThreshold(
    threshold: Int = 5,
    onLoadMore: () -> Unit
) {
    val shouldLoadMore = remember {
        derivedStateOf {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            val lastVisibleItemIndex = lastVisibleItem?.index ?: 0
            lastVisibleItemIndex >= layoutInfo.totalItemsCount - threshold
        }
    }

    LaunchedEffect(shouldLoadMore.value) {
        if (shouldLoadMore.value) {
            onLoadMore()
        }
    }
}

@Composable
fun LazyListState.PaginationHandler(
    isLoading: Boolean,
    hasMore: Boolean,
    threshold: Int = 5,
    onLoadMore: () -> Unit
) {
    // The effect runs once, so read the latest loading flags through state
    val currentIsLoading by rememberUpdatedState(isLoading)
    val currentHasMore by rememberUpdatedState(hasMore)

    LaunchedEffect(Unit) {
        // Putting the can-load flag in the triple emits a new value when loading ends, so another
        // load can start while the user stays near the end; totalItems > 0 keeps an empty layout
        // from requesting data.
        snapshotFlow {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            val lastVisibleItemIndex = lastVisibleItem?.index ?: 0
            val totalItems = layoutInfo.totalItemsCount
            Triple(lastVisibleItemIndex, totalItems, !currentIsLoading && currentHasMore)
        }
            .distinctUntilChanged()
            .filter { (lastVisibleIndex, totalItems, canLoadMore) ->
                canLoadMore && lastVisibleIndex >= totalItems - threshold && totalItems > 0
            }
            .collect {
                onLoadMore()
            }
    }
}

@Composable
fun LazyGridState.PaginationHandler(
    isLoading: Boolean,
    hasMore: Boolean,
    threshold: Int = 5,
    onLoadMore: () -> Unit
) {
    // The effect runs once, so read the latest loading flags through state
    val currentIsLoading by rememberUpdatedState(isLoading)
    val currentHasMore by rememberUpdatedState(hasMore)

    LaunchedEffect(Unit) {
        // distinctUntilChanged drops repeats of the same position and flags, so one unchanged
        // state cannot call onLoadMore twice.
        snapshotFlow {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            val lastVisibleItemIndex = lastVisibleItem?.index ?: 0
            val totalItems = layoutInfo.totalItemsCount
            Triple(lastVisibleItemIndex, totalItems, !currentIsLoading && currentHasMore)
        }
            .distinctUntilChanged()
            .filter { (lastVisibleIndex, totalItems, canLoadMore) ->
                canLoadMore && lastVisibleIndex >= totalItems - threshold && totalItems > 0
            }
            .collect {
                onLoadMore()
            }
    }
}

/**
 * Current 10, previous 8, count 3, total 100 yields 13, 14, 15; a start at or past totalItems
 * gives an empty list.
 */
fun calculatePrefetchIndices(
    currentFirstVisible: Int,
    previousFirstVisible: Int,
    totalItems: Int,
    prefetchCount: Int = 3
): List<Int> {
    // An unchanged first index takes the backward branch: from 10 it gives 7, 8, 9, and from 0
    // both bounds clamp to 0, giving [0].
    return when {
        currentFirstVisible > previousFirstVisible -> {
            // Scrolling forward - prefetch next items
            val startIndex = currentFirstVisible + prefetchCount
            (startIndex until minOf(startIndex + prefetchCount, totalItems)).toList()
        }
        else -> {
            // Scrolling backward - prefetch previous items
            val endIndex = currentFirstVisible - 1
            (maxOf(0, endIndex - prefetchCount + 1)..maxOf(0, endIndex)).toList()
        }
    }
}
