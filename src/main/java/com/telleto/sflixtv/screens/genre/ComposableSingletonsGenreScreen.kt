/*
 * Shows GenreContent in the IDE preview as a loaded, error-free Action genre, listing sample
 * movies followed by sample TV shows.
 */
package com.telleto.sflixtv.screens.genre

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.telleto.sflixtv.utils.PreviewData

/**
 * Preview function for displaying GenreContent in Android Studio.
 */
@Preview
@Composable
fun GenreContentPreview() {
    // Grid scroll state is remembered here and passed to GenreContent as gridState.
    val gridState = rememberLazyGridState()

    // Both loading flags are false and error is null, so the preview shows the filled grid.
    GenreContent(
        genreName = "Action",
        // Mixing movies and TV shows
        contentItems = PreviewData.sampleMovies + PreviewData.sampleTvShows,
        isLoading = false,
        error = null,
        onContentClick = {},
        isLoadingMore = false,
        gridState = gridState
    )
}
