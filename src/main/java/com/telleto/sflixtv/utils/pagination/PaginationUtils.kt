package com.telleto.sflixtv.utils.pagination

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * Pagination strategy constants and utilities.
 * Ensures consistent pagination behavior across the app.
 */
object PaginationUtils {
    
    /** Default threshold - 5 items from end triggers load */
    const val DEFAULT_LOAD_THRESHOLD = 5
    
    /**
     * Check if should load more for LazyListState.
     */
    fun LazyListState.shouldLoadMore(threshold: Int = DEFAULT_LOAD_THRESHOLD): Boolean {
        // With no visible items the index falls back to 0, so an empty or not yet laid out list
        // reports true and triggers a load.
        val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        val totalItems = layoutInfo.totalItemsCount
        // Example: 30 items, threshold 5, last visible index 25 gives 25 >= 25, so loading starts
        // five items before the end.
        return lastVisible >= totalItems - threshold
    }
    
    /**
     * Check if should load more for LazyGridState.
     */
    fun LazyGridState.shouldLoadMore(threshold: Int = DEFAULT_LOAD_THRESHOLD): Boolean {
        // Same fallback as the list version: an empty grid reports true.
        val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        val totalItems = layoutInfo.totalItemsCount
        return lastVisible >= totalItems - threshold
    }
    
    /**
     * Get first visible item index for LazyListState.
     */
    fun LazyListState.firstVisibleIndex(): Int {
        // Returns 0 when nothing is visible, which cannot be told apart from the first item being
        // visible.
        return layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
    }
    
    /**
     * Get first visible item index for LazyGridState.
     */
    fun LazyGridState.firstVisibleIndex(): Int {
        return layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
    }
}
