package com.telleto.sflixtv.screens.tv_show

import androidx.compose.runtime.Composable
import com.telleto.sflixtv.utils.PreviewData

/*
 * Composable lambdas are cached in properties to avoid recreating them on every recomposition.
 * This matches the Compose compiler's stable function key caching pattern.
 */
object ComposableSingletonsTvShowScreen {
  /**
   * The six no-op callbacks are positional, so they depend on TvShowContent's parameter order.
   */
  internal val lambda1903109869: @Composable () -> Unit = {
    TvShowContent(
      PreviewData.sampleTvShow,
      {},
      {},
      {},
      {},
      {},
      {},
    )
  }
}
