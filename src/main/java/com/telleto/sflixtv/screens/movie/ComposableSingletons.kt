/*
 * Holds a composable lambda that shows MovieContent with sample data and no-op callbacks.
 */
package com.telleto.sflixtv.screens.movie

import androidx.compose.runtime.Composable
import com.telleto.sflixtv.utils.PreviewData

internal object ComposableSingletons {
    /**
     * List.first() throws if PreviewData.sampleMovies is empty.
     */
    val lambda_636522967: @Composable () -> Unit = {
        MovieContent(
            onWatchNowClick = {},
            onTrailerClick = {},
            movie = PreviewData.sampleMovies.first(),
            onCastItemClick = {},
            onRecommendationClick = {},
            onFavoriteClick = {}
        )
    }
}
