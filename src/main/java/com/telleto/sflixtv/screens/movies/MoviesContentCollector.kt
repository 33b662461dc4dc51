/*
 * Receives the list of visible grid items from a flow and asks for more data once the last visible
 * item nears the end of the grid, but only while nothing is loading and more remains.
 */
package com.telleto.sflixtv.screens.movies

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.FlowCollector

internal class MoviesContentCollector(
  private val isLoadingMore: Boolean,
  private val hasMore: Boolean,
  private val lazyGridState: LazyGridState,
  private val onLoadMore: (() -> Unit)?,
) : FlowCollector<List<LazyGridItemInfo>> {

  override suspend fun emit(value: List<LazyGridItemInfo>) {
    if (!isLoadingMore && hasMore) {
      val lastVisibleItem = value.lastOrNull()?.index ?: 0
      val totalItems = lazyGridState.layoutInfo.totalItemsCount

      // if user is within last 2 items, trigger load more
      if (lastVisibleItem >= totalItems - 2) {
        onLoadMore?.invoke()
      }
    }
  }
}
