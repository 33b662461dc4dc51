/*
 * Builds a preview lambda that renders TvShowsContent with the sample TV shows from PreviewData,
 * popular sort and empty callbacks.
 */
package com.telleto.sflixtv.screens.tv_shows

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable

import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.utils.PreviewData

/**
 * The grid state is remembered inside the lambda, so it lasts only while this composition does.
 */
internal val TvShowsContentPreview: @Composable () -> Unit = {
    val gridState = rememberLazyGridState()
    TvShowsContent(
        tvShows = PreviewData.sampleTvShows,
        sort = CatalogSort.POPULAR,
        null,
        false,
        false,
        {},
        {},
        {},
        null,
        false,
        0,
        onFocusChanged = {},
        lazyGridState = gridState
    )
}
