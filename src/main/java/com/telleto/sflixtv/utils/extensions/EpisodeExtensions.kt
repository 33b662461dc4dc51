/*
 * Picks the episode to play for a show: the latest-engaged episode if it is not yet watched,
 * otherwise the episode after the last watched one, otherwise the first episode of a
 * nonzero-numbered season, otherwise the first episode.
 */
package com.telleto.sflixtv.utils.extensions

import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.TvShow

fun TvShow.findNextEpisode(): Episode? {
    val allEpisodes = this.seasons.flatMap { it.episodes }
    // The most recently engaged episode takes precedence
    val watchedEpisode =
        allEpisodes
            .filter { it.watchHistory != null }
            .sortedByDescending { it.watchHistory?.lastEngagementTimeUtcMillis }
            .firstOrNull()

    // An episode with watch history wins, unless it is already marked watched.
    if (watchedEpisode != null && !watchedEpisode.isWatched) {
        return watchedEpisode
    }

    // If the last watched episode is at index 4 of 6, this gives index 5; at index 5 of 6 it gives
    // null, so the fallbacks apply.
    val nextEpisode =
        allEpisodes
            .indexOfLast { it.isWatched }
            .takeIf { it != -1 && it + 1 < allEpisodes.size }
            ?.let { index ->
                allEpisodes.getOrNull(index + 1)
            }

    return nextEpisode
        ?: this.seasons
            .find { it.number != 0 }
            ?.episodes
            ?.firstOrNull()
        ?: allEpisodes.firstOrNull()
}
