/*
 * Preview that renders SeasonContent with a season title, the PreviewData sample episodes, a no-op
 * callback and "1".
 */
package com.telleto.sflixtv.screens.season

import androidx.compose.runtime.Composable

import com.telleto.sflixtv.utils.PreviewData

internal val seasonScreenPreview: @Composable () -> Unit = {
    SeasonContent(
        "Season 1",
        PreviewData.sampleEpisodes,
        {},
        "1"
    )
}
