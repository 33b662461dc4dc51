package com.telleto.sflixtv.screens.iptv

import com.telleto.sflixtv.model.film.IptvChannel
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.XtreamMediaItem

/**
 * A Movie that only carries what a search card shows: the title, the poster and, as its overview,
 * the genre or else the release date.
 */
fun XtreamMediaItem.toPreviewMovie(): Movie = Movie(
    id = id,
    title = title,
    poster = poster,
    overview = genre ?: releaseDate,
)

/** A Movie that shows a channel in a search card: its name, its logo and, as overview, its group. */
fun IptvChannel.toPreviewMovie(): Movie = Movie(
    id = id,
    title = name.orEmpty(),
    poster = logo,
    overview = group,
)
