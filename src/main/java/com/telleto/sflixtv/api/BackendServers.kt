/*
 * Keeps the selectable backend servers in a StateFlow that starts with one built-in entry. Cached
 * and downloaded JSON both pass through applyConfig, which swaps in the whole list only when at
 * least one server is valid; fetchRemote returns the raw text so it can be cached.
 */
package com.telleto.sflixtv.api

import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Server list: `server_1` is a built-in fallback until a valid cached or
 * remote configuration replaces it.
 */
object BackendServers {
    /** A run sets the system property `backend.config.url` to point the app at its own config service. */
    val CONFIG_URL: String get() = System.getProperty("backend.config.url") ?: "https://config-service.example/api/config"
    private val bootstrapServer = BackendServer(
        id = "server_1",
        name = "Server 1",
        baseUrl = "https://backend.example/",
    )
    private val _serversFlow = MutableStateFlow(listOf(bootstrapServer))
    val serversFlow: StateFlow<List<BackendServer>> = _serversFlow.asStateFlow()

    val all: List<BackendServer> get() = _serversFlow.value
    val default: BackendServer get() = all.firstOrNull() ?: bootstrapServer

    /**
     * A null or unknown id yields the first server in the list.
     */
    fun find(id: String?): BackendServer = all.firstOrNull { it.id == id } ?: default

    /**
     * Blank input is skipped, and invalid JSON leaves the current list unchanged.
     */
    fun restoreCached(json: String?) {
        if (!json.isNullOrBlank()) applyConfig(json)
    }

    @Throws(IOException::class)
    fun fetchRemote(): String {
        // Blocking call; a non-2xx status or rejected config throws IllegalStateException, while
        // network errors throw IOException.
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        val request = Request.Builder().url(CONFIG_URL).header("Cache-Control", "no-cache").build()
        client.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "Server configuration request failed with HTTP ${response.code}" }
            val body = response.body?.string().orEmpty()
            check(applyConfig(body)) { "Server configuration is invalid" }
            return body
        }
    }

    /**
     * A parse failure, a version below 1 or no valid server returns false and keeps the current
     * list.
     */
    private fun applyConfig(json: String): Boolean {
        val config = runCatching {
            Gson().fromJson(json, BackendServerConfig::class.java)
        }.getOrNull() ?: return false
        if (config.version < 1) return false
        val servers = config.servers
            .filter { it.id.isNotBlank() && it.name.isNotBlank() && it.baseUrl.startsWith("https://") }
            .map { server ->
                server.copy(
                    baseUrl = server.baseUrl.trimEnd('/') + "/",
                    iconUrl = server.iconUrl?.takeIf { it.startsWith("https://") },
                )
            }
            .distinctBy { it.id }
        if (servers.isEmpty()) return false
        _serversFlow.value = servers
        return true
    }
}
