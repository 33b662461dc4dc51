/*
 * Binds one episode to its click callback as a no-argument action that forwards that episode.
 */
package com.telleto.sflixtv.screens.iptv

import com.telleto.sflixtv.model.film.XtreamEpisode

private class XtreamEpisodeClick(
    private val onEpisodeClick: (XtreamEpisode) -> Unit,
    private val episode: XtreamEpisode
) : () -> Unit {
    override fun invoke() {
        onEpisodeClick(episode)
    }
}
