/*
 * Parsed shape of the server configuration JSON, whether cached or downloaded.
 */
package com.telleto.sflixtv.api

internal data class BackendServerConfig(
    val version: Int,
    val servers: List<BackendServer>,
)
