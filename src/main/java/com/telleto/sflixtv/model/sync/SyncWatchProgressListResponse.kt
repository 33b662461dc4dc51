/*
 * Gson envelope for a sync reply carrying a list of watch progress records plus status.
 */
package com.telleto.sflixtv.model.sync

import com.google.gson.annotations.SerializedName

data class SyncWatchProgressListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<SyncWatchProgress> = emptyList(),
    @SerializedName("message") val message: String? = null,
)
