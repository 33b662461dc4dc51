/*
 * Lays out an Xtream series as a scrollable grid and moves TV focus into it. The seasons' episodes
 * are flattened once per [details] into one list. Its order matches the order in which the grid
 * emits cards, so a running counter gives each card its position in that list. That position is
 * what the saved focus index stores: each card that gains focus writes it, and the card at the
 * clamped index carries [requester]. An effect asks that card for focus shortly after the episodes
 * appear.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.XtreamSeriesDetails
import com.telleto.sflixtv.model.film.XtreamEpisode
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.utils.device.isTvDevice
import kotlinx.coroutines.delay

/**
 * A series' episodes in [numColumns] columns: the series title, then each season's heading
 * followed by its episodes as 16:9 cards. [requester] sits on the last focused episode (the first
 * at the start), which takes focus when the grid opens on a TV.
 */
@Composable
fun XtreamEpisodeGrid(
    details: XtreamSeriesDetails,
    numColumns: Int,
    requester: FocusRequester,
    onEpisodeClick: (XtreamEpisode) -> Unit,
) {
    // Recomputed only when details change. It also keys the focus effect below, so focus is
    // requested again only for a new series.
    val episodes = remember(details) { details.seasons.flatMap { it.episodes } }
    // Kept with rememberSaveable, so the last focused episode survives the saved-state round trip
    // and the grid reopens on it.
    var lastFocusedEpisodeIndex by rememberSaveable { mutableIntStateOf(0) }
    // Clamped to a valid index, since the saved value may come from a longer list: a saved 12 with
    // 8 episodes gives 7. The upper bound is kept at 0 or more because coerceIn throws when min
    // exceeds max, so with no episodes the result is 0.
    val focusedIndex = lastFocusedEpisodeIndex.coerceIn(0, (episodes.size - 1).coerceAtLeast(0))
    val childPadding = rememberChildPadding()
    val isTv = isTvDevice()

    LaunchedEffect(episodes) {
        // Only TV gets automatic focus. With no episodes, no card holds requester, so there is
        // nothing to focus.
        if (!isTv || episodes.isEmpty()) return@LaunchedEffect
        // Waits for the first layout, so the focused episode's card exists.
        delay(120)
        try {
            requester.requestFocus()
        } catch (e: IllegalStateException) {
            // The card is not composed; focus stays where it is.
        }
    }

    // The top padding clears the top bar plus a further 16dp on TV or 40dp elsewhere.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = childPadding.start,
                top = LocalTopBarPadding.current + if (isTv) 16.dp else 40.dp,
                end = childPadding.end,
            ),
    ) {
        Text(
            text = details.series.title,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )
        // listOfNotNull drops a missing genre or release date, so genre Drama, no release date and
        // three seasons read "Drama • 3 seasons".
        val subtitle = listOfNotNull(
            details.series.genre,
            details.series.releaseDate,
            "${details.seasons.size} ${if (details.seasons.size == 1) "season" else "seasons"}",
        ).joinToString(" • ")
        Text(
            text = subtitle,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.62f),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
        )

        if (episodes.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = "No episodes are available for this series.",
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // Leaves the Column here, so no grid is built for a series without episodes.
            return@Column
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(numColumns),
            modifier = Modifier
                .fillMaxSize()
                .focusGroup(),
            contentPadding = PaddingValues(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // Counts cards across all seasons in the same order as the flatMap above, so
            // episodeIndex is the episode's position in episodes and can be compared with
            // focusedIndex.
            var index = 0
            // Each season's header spans the whole row, so its episodes start on a fresh row even
            // when the previous season's last row is only partly filled.
            details.seasons.forEach { season ->
                item(key = "season-${season.seasonNumber}", span = { GridItemSpan(maxLineSpan) }) {
                    Text(
                        text = "Season ${season.seasonNumber}",
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
                // Only the card at focusedIndex carries requester. Every card records its own
                // index when it gains focus, which moves requester to that card on the next
                // recomposition.
                season.episodes.forEach { episode ->
                    val episodeIndex = index++
                    item(key = "episode-${episode.id}") {
                        XtreamPosterCard(
                            title = episode.title,
                            imageUrl = episode.poster,
                            year = "Season ${episode.seasonNumber} • Episode ${episode.episodeNumber}",
                            modifier = Modifier
                                .then(if (episodeIndex == focusedIndex) Modifier.focusRequester(requester) else Modifier)
                                .onFocusChanged { if (it.isFocused) lastFocusedEpisodeIndex = episodeIndex },
                            aspectRatio = 16f / 9f,
                            onClick = { onEpisodeClick(episode) },
                        )
                    }
                }
            }
        }
    }
}
