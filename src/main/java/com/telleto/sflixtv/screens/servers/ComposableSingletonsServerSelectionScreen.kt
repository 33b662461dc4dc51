package com.telleto.sflixtv.screens.servers

import androidx.compose.runtime.Composable
import com.telleto.sflixtv.utils.PreviewData

/*
 * Composable lambdas are cached in properties to avoid recreating them on every recomposition.
 * This matches the Compose compiler's stable function key caching pattern.
 */
object ComposableSingletonsServerSelectionScreen {
  /**
   * first() throws if PreviewData.sampleServers is empty, so the sample list needs at least one
   * server, which is shown selected.
   */
  internal val lambda901272076: @Composable () -> Unit = {
    ServerSelectionContent(
      servers = PreviewData.sampleServers,
      selectedServer = PreviewData.sampleServers.first(),
      onServerSelected = {},
    )
  }

  /**
   * Identical content to the lambda above, but a separate property instance.
   */
  internal val lambda1073586516: @Composable () -> Unit = {
    ServerSelectionContent(
      servers = PreviewData.sampleServers,
      selectedServer = PreviewData.sampleServers.first(),
      onServerSelected = {},
    )
  }
}
