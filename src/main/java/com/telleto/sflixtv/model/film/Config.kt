/*
 * A named configuration with a base URL and stream settings, mapped to and from JSON by Gson,
 * where each SerializedName key matches its property name.
 */
package com.telleto.sflixtv.model.film

import com.google.gson.annotations.SerializedName

/**
 * Only configId and streamConfig have no defaults; a new entry is enabled, while both the
 * stream-server and subtitle-source flags start false.
 */
data class Config(
    @SerializedName("configId") val configId: String,
    @SerializedName("name") val name: String? = null,
    @SerializedName("baseUrl") val baseUrl: String? = null,
    @SerializedName("streamConfig") val streamConfig: String,
    @SerializedName("isEnabled") val isEnabled: Boolean = true,
    @SerializedName("useAsStreamServer") val useAsStreamServer: Boolean = false,
    @SerializedName("useAsSubtitleSource") val useAsSubtitleSource: Boolean = false
)
