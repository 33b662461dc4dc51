/*
 * Flow collector that calls onLoadMore once the visible grid items reach the end; the loading and
 * has-more flags are fixed when it is built.
 */
package com.telleto.sflixtv.screens.search

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState

import kotlinx.coroutines.flow.FlowCollector

internal class SearchResultsLoadMoreCollector<T>(
    private val isLoadingMore: Boolean,
    private val hasMore: Boolean,
    private val lazyGridState: LazyGridState,
    private val onLoadMore: (() -> Unit)?
) : FlowCollector<List<LazyGridItemInfo>> {
    override suspend fun emit(visible: List<LazyGridItemInfo>) {
        if (isLoadingMore || !hasMore) return
        // An empty visible list counts as index 0, so with a total of 2 or less a load still
        // fires.
        val lastVisible = visible.lastOrNull()?.index ?: 0
        val total = lazyGridState.layoutInfo.totalItemsCount
        // Request the next page once one of the last two items is visible
        if (lastVisible >= total - 2) onLoadMore?.invoke()
    }
}
