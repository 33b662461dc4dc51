/*
 * Holds three composable lambdas that render MovieCollectionScreen in its Success, Failed and
 * Loading states with PreviewData and no-op handlers, so each state can be viewed without a real
 * load.
 */
package com.telleto.sflixtv.screens.movie_collection

import androidx.compose.runtime.Composable
import com.telleto.sflixtv.utils.PreviewData

internal object ComposableSingletons {
    /**
     * The trailing empty lambda fills the screen's last callback parameter.
     */
    val lambda_319902447: @Composable () -> Unit = {
        MovieCollectionScreen(state = MovieCollectionViewModel.State.Success(collection = PreviewData.sampleMovieCollection), onMovieClick = {}) {}
    }
    val lambda_706725095: @Composable () -> Unit = {
        MovieCollectionScreen(state = MovieCollectionViewModel.State.Failed(error = Exception("Failed to load collection")), onMovieClick = {}) {}
    }
    val lambda__1407703269: @Composable () -> Unit = {
        MovieCollectionScreen(state = MovieCollectionViewModel.State.Loading, onMovieClick = {}) {}
    }
}
