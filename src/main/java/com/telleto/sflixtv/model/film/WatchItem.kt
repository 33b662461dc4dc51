package com.telleto.sflixtv.model.film

import java.util.Calendar

/**
 * What can be played and so carries watch state: a Movie or an Episode.
 */
interface WatchItem {
    /**
     * Movie and Episode back this with isWatched, whose setter is renamed so that setWatched stays
     * free for this property.
     */
    var watched: Boolean
    var watchedDate: Calendar?
    var watchHistory: WatchHistory?

    /**
     * Resume point of an item; stored in the item's own row as three columns.
     */
    data class WatchHistory(
        val lastEngagementTimeUtcMillis: Long,
        val lastPlaybackPositionMillis: Long,
        val durationMillis: Long,
    )
}
