/*
 * Declares Retrofit endpoints for stream configs, streaming servers and user settings. Each method
 * suspends and returns a Retrofit Response, so an HTTP error arrives as an unsuccessful Response,
 * not an exception, and callers must check isSuccessful before reading the body; StreamingServer
 * is the body type for the server endpoints.
 */
package com.telleto.sflixtv.api

import com.telleto.sflixtv.model.film.Config
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * ConfigApi — typed wrapper for the SFlix backend config endpoints.
 *
 * Endpoints:
 *   GET  /config/all
 *   GET  /config/:id
 *   POST /config/create
 *   PUT  /config/:id
 *   DELETE /config/:id
 *   POST /config/initialize
 *   GET  /config/streaming-server/all
 *   GET  /config/streaming-server/:id
 *   POST /config/streaming-server/create
 *   PUT  /config/streaming-server/:id
 *   DELETE /config/streaming-server/:id
 *   GET  /config/settings
 *   PUT  /config/settings
 */
interface ConfigApi {

    // --- Stream configs ---

    @GET("config/all")
    suspend fun getAllConfigs(): Response<List<Config>>

    /**
     * Retrofit URL-encodes the id before inserting it into the path.
     */
    @GET("config/{id}")
    suspend fun getConfig(@Path("id") id: String): Response<Config>

    @POST("config/create")
    suspend fun createConfig(@Body config: Config): Response<Config>

    @PUT("config/{id}")
    suspend fun updateConfig(
        @Path("id") id: String,
        @Body config: Config
    ): Response<Config>

    /**
     * With Unit as the body type, any response body is discarded and only the status matters.
     */
    @DELETE("config/{id}")
    suspend fun deleteConfig(@Path("id") id: String): Response<Unit>

    /**
     * Sends no body, so the outcome is read from the response status alone.
     */
    @POST("config/initialize")
    suspend fun initializeConfigs(): Response<Unit>

    // --- Streaming servers ---

    @GET("config/streaming-server/all")
    suspend fun getAllStreamingServers(): Response<List<StreamingServer>>

    @GET("config/streaming-server/{id}")
    suspend fun getStreamingServer(@Path("id") id: String): Response<StreamingServer>

    /**
     * The response body is parsed as the created StreamingServer.
     */
    @POST("config/streaming-server/create")
    suspend fun createStreamingServer(
        @Body server: StreamingServer
    ): Response<StreamingServer>

    /**
     * Same path-plus-body shape as updateConfig.
     */
    @PUT("config/streaming-server/{id}")
    suspend fun updateStreamingServer(
        @Path("id") id: String,
        @Body server: StreamingServer
    ): Response<StreamingServer>

    @DELETE("config/streaming-server/{id}")
    suspend fun deleteStreamingServer(@Path("id") id: String): Response<Unit>

    // --- Settings ---

    @GET("config/settings")
    suspend fun getUserSettings(): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Settings travel as a free-form map, so values come back as whatever JSON types the converter
     * produces rather than typed fields.
     */
    @PUT("config/settings")
    suspend fun updateUserSettings(
        @Body settings: Map<String, Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    // --- StreamingServer DTO ---
    data class StreamingServer(
        val serverId: String,
        val name: String,
        val serverUrl: String,
        val isEnabled: Boolean = true
    )
}
