/*
 * Gson envelope for a sync reply carrying at most one watch progress record plus status.
 */
package com.telleto.sflixtv.model.sync

import com.google.gson.annotations.SerializedName

data class SyncWatchProgressResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: SyncWatchProgress? = null,
    @SerializedName("message") val message: String? = null,
)
