/*
 * Declares the Retrofit endpoints that sync watch progress and favorites with the backend: paged
 * reads, single and batch writes, per-item deletes, and reading or marking the last sync time.
 * Unlike FilmApi, every call returns a Retrofit Response. An HTTP error therefore arrives as a
 * Response whose isSuccessful is false, which the caller must check, rather than as an exception.
 * Network failures still throw.
 */
package com.telleto.sflixtv.api

import com.telleto.sflixtv.model.sync.SyncFavorite
import com.telleto.sflixtv.model.sync.SyncFavoriteListResponse
import com.telleto.sflixtv.model.sync.SyncFavoriteResponse
import com.telleto.sflixtv.model.sync.SyncWatchProgress
import com.telleto.sflixtv.model.sync.SyncWatchProgressListResponse
import com.telleto.sflixtv.model.sync.SyncWatchProgressResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SyncApi {
    companion object {
        /**
         * Computed once, when the companion is first used, and the trailing slash keeps relative
         * paths such as watch-progress under sync/ when this string serves as a Retrofit base URL.
         */
        val BASE_URL: String = BackendServers.default.baseUrl + "sync/"
    }

    // ===== Watch Progress Endpoints =====

    @GET("watch-progress")
    suspend fun getWatchProgress(
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null
    ): Response<SyncWatchProgressListResponse>

    @GET("watch-progress/{itemId}")
    suspend fun getItemWatchProgress(
        @Path("itemId") itemId: String
    ): Response<SyncWatchProgressResponse>

    @POST("watch-progress")
    suspend fun syncWatchProgress(
        @Body progress: SyncWatchProgress
    ): Response<SyncWatchProgressResponse>

    /**
     * Sends the whole list in one request and returns the same list response type as
     * getWatchProgress.
     */
    @POST("watch-progress/batch")
    suspend fun syncWatchProgressBatch(
        @Body progressList: List<SyncWatchProgress>
    ): Response<SyncWatchProgressListResponse>

    @DELETE("watch-progress/{itemId}")
    suspend fun deleteWatchProgress(
        @Path("itemId") itemId: String
    ): Response<SyncWatchProgressResponse>

    // ===== Favorites Endpoints =====

    @GET("favorites")
    suspend fun getFavorites(
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null
    ): Response<SyncFavoriteListResponse>

    @POST("favorites")
    suspend fun syncFavorite(
        @Body favorite: SyncFavorite
    ): Response<SyncFavoriteResponse>

    @POST("favorites/batch")
    suspend fun syncFavoritesBatch(
        @Body favorites: List<SyncFavorite>
    ): Response<SyncFavoriteListResponse>

    @DELETE("favorites/{itemId}")
    suspend fun deleteFavorite(
        @Path("itemId") itemId: String
    ): Response<SyncFavoriteResponse>

    // ===== Sync Timestamp Endpoints =====

    @GET("last-sync")
    suspend fun getLastSyncTime(): Response<LastSyncResponse>

    /**
     * This is a POST with no body, and its reply carries the same success, lastSync and message
     * fields as getLastSyncTime.
     */
    @POST("mark-synced")
    suspend fun markSynced(): Response<LastSyncResponse>
}
