/*
 * Loads the movie or episode being played into watchItem. Then, if auto-sync is enabled, it may
 * replace that item's local watch history with one fetched from the server.
 */
package com.telleto.sflixtv.screens.player

import com.telleto.sflixtv.model.film.Video
import timber.log.Timber

internal suspend fun PlayerViewModel.setupVideoWatchHistory() {
    when (videoType) {
        is Video.Type.Movie -> {
            val movie = filmRepository.getMovieById(videoType.id)
            this.watchItem = movie
        }

        is Video.Type.Episode -> {
            val episode = filmRepository.getEpisodeById(videoType.id)
            this.watchItem = episode
        }
    }

    // With auto-sync off, no server fetch is made and the local history stays.
    if (!syncRepository.isAutoSyncEnabled()) {

        return
    }

    // Fetch server position if auto-sync is enabled
    val serverHistory = fetchServerResumePosition()

    if (serverHistory != null) {
        // Use most recent between local and server
        val localHistory = watchItem?.watchHistory
        // The server history wins when local history is missing or the server's last engagement
        // time is strictly later. A tie keeps the local history.
        if (localHistory == null || serverHistory.lastEngagementTimeUtcMillis > localHistory.lastEngagementTimeUtcMillis) {
            watchItem?.watchHistory = serverHistory
            Timber.d("Using server resume position: ${serverHistory.lastPlaybackPositionMillis}")
        }
    }
}
