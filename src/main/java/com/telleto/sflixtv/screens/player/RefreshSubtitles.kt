/*
 * Reloads the subtitle tracks for a server and publishes the merged list to the UI state. If the
 * server returns no subtitles, it retries with the view model's own id. Any exception is only
 * logged, which leaves the state unchanged.
 */
package com.telleto.sflixtv.screens.player

import com.telleto.sflixtv.model.film.Video
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun PlayerViewModel.refreshSubtitles(server: Video.Server) {
    try {
        Timber.d("Manually refreshing subtitles for ${server.name}")
        var subtitles = filmRepository.getSubtitles(server)

        if (subtitles.isEmpty()) {
            Timber.d("Server-specific subtitles empty, trying global ID: $id")
            val globalServer = server.copy(id = id)
            val altSubtitles = filmRepository.getSubtitles(globalServer)
            if (altSubtitles.isNotEmpty()) subtitles = altSubtitles
        }

        // Combine with original subtitles if any
        val original = currentVideo?.subtitles ?: emptyList()
        // The original tracks come first, so distinctBy keeps the original entry when a file
        // repeats. Tracks with a null or empty file are dropped.
        val all = (original + subtitles).filter { !it.file.isNullOrEmpty() }.distinctBy { it.file }

        _uiState.update { it.copy(subtitleTracks = all) }
        Timber.d("Manual refresh found ${all.size} subtitles")
    } catch (e: Exception) {
        Timber.w(e, "Manual subtitle refresh failed")
    }
}
