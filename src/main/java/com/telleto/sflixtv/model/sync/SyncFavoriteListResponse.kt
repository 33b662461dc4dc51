package com.telleto.sflixtv.model.sync

import com.google.gson.annotations.SerializedName

/**
 * Response carrying a list of synced favorites.
 */
data class SyncFavoriteListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<SyncFavorite> = emptyList(),
    @SerializedName("message") val message: String? = null
)
