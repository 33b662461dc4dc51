/*
 * Models one favorite record for syncing, with Gson mapping each property to a snake_case JSON
 * key.
 */
package com.telleto.sflixtv.model.sync

import com.google.gson.annotations.SerializedName

/**
 * Callers must supply userEmail, itemId and itemType; isFavorite defaults to true and the other
 * fields default to null.
 */
data class SyncFavorite(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("user_email")
    val userEmail: String,
    @SerializedName("item_id")
    val itemId: String,
    @SerializedName("item_type")
    val itemType: String,
    @SerializedName("is_favorite")
    val isFavorite: Boolean = true,
    @SerializedName("last_engagement_time_utc_millis")
    val lastEngagementTimeUtcMillis: Long? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null
)
