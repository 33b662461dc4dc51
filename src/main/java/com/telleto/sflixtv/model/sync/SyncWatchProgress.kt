package com.telleto.sflixtv.model.sync

import com.google.gson.annotations.SerializedName

/**
 * Watch progress from the sync server.
 */
data class SyncWatchProgress(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("user_email") val userEmail: String,
    @SerializedName("item_id") val itemId: String,
    @SerializedName("item_type") val itemType: String,
    @SerializedName("is_watched") val isWatched: Boolean = false,
    @SerializedName("watched_date") val watchedDate: Long? = null,
    @SerializedName("last_engagement_time_utc_millis") val lastEngagementTimeUtcMillis: Long? = null,
    @SerializedName("last_playback_position_millis") val lastPlaybackPositionMillis: Long? = null,
    @SerializedName("duration_millis") val durationMillis: Long? = null,
    @SerializedName("tv_show_id") val tvShowId: String? = null,
    @SerializedName("season_number") val seasonNumber: Int? = null,
    @SerializedName("episode_number") val episodeNumber: Int? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
)
