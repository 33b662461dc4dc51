/*
 * Renders one episode cell of a lazy grid by index. It builds a 16:9 poster card labelled with the
 * season and episode numbers and attaches the focus requester at the same index. The cell's index
 * is recorded when it gains focus, and clicks are forwarded with the episode.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

import com.telleto.sflixtv.model.film.XtreamEpisode

private class XtreamEpisodeGridItem(
    private val items: List<XtreamEpisode>,
    private val itemRequesters: List<FocusRequester>,
    private val lastFocusedEpisodeIndex: MutableIntState,
    private val onEpisodeClick: (XtreamEpisode) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // index must be valid for both items and itemRequesters, because both are read at the same
        // position and must stay aligned.
        val episode = items[index]
        XtreamPosterCard(
            title = episode.title,
            imageUrl = episode.poster,
            year = "Season ${episode.seasonNumber} • Episode ${episode.episodeNumber}",
            modifier = Modifier
                .focusRequester(itemRequesters[index])
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) lastFocusedEpisodeIndex.value = index
                },
            aspectRatio = 16f / 9f,
            onClick = { onEpisodeClick(episode) }
        )
    }
}
