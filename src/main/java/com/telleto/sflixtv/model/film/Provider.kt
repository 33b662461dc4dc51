package com.telleto.sflixtv.model.film

/**
 * A content provider the backend offers; type "iptv" marks an IPTV provider.
 */
data class Provider(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val logo: String? = null,
    val avatar: String? = null,
    val description: String? = null,
    val available: Boolean = true,
    val restrictionReason: String? = null,
    val type: String? = null,
    val supportsVod: Boolean = false,
)
