/*
 * Holds the reply from the sync timestamp calls, where lastSync and message may be null when the
 * reply leaves them out.
 */
package com.telleto.sflixtv.api

import com.google.gson.annotations.SerializedName

data class LastSyncResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("last_sync")
    val lastSync: Long? = null,
    @SerializedName("message")
    val message: String? = null
)
