package com.telleto.sflixtv.model.sync

import com.google.gson.annotations.SerializedName

/**
 * Response carrying a single synced favorite.
 */
data class SyncFavoriteResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: SyncFavorite? = null,
    @SerializedName("message") val message: String? = null
)
