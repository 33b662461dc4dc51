/*
 * Declares the Retrofit endpoints for IPTV content, each scoped to one provider through the
 * leading provider path segment. They cover home categories, paged live channels and their groups,
 * VOD and series listings, series details, stream lookups and search. Every function is suspend
 * and returns the decoded body directly, so HTTP errors reach the caller as thrown exceptions. The
 * VOD and episode stream calls also need a file extension in addition to the item id.
 */
package com.telleto.sflixtv.api

import com.telleto.sflixtv.model.film.IptvCategory
import com.telleto.sflixtv.model.film.IptvChannelListResponse
import com.telleto.sflixtv.model.film.IptvSearchResponse
import com.telleto.sflixtv.model.film.IptvStreamResponse
import com.telleto.sflixtv.model.film.XtreamMediaListResponse
import com.telleto.sflixtv.model.film.XtreamSeriesDetails
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IptvApi {
    @GET("iptv/{provider}/home")
    suspend fun getHome(@Path("provider") providerId: String): List<IptvCategory>

    /**
     * group is optional, and a null group leaves that query parameter out, while page defaults to
     * 1 for Kotlin callers.
     */
    @GET("iptv/{provider}/channels")
    suspend fun getChannels(
        @Path("provider") providerId: String,
        @Query("page") page: Int = 1,
        @Query("group") group: String? = null
    ): IptvChannelListResponse

    /**
     * encoded = true puts group into the path without Retrofit escaping it, so the caller must
     * pass it already URL-encoded, otherwise a raw slash or space would change the path.
     */
    @GET("iptv/{provider}/channels/group/{group}")
    suspend fun getChannelsByGroup(
        @Path("provider") providerId: String,
        @Path("group", encoded = true) group: String,
        @Query("page") page: Int = 1
    ): IptvChannelListResponse

    @GET("iptv/{provider}/channels/groups")
    suspend fun getGroups(@Path("provider") providerId: String): List<String>

    @GET("iptv/{provider}/channels/{channelId}/stream")
    suspend fun getChannelStream(
        @Path("provider") providerId: String,
        @Path("channelId") channelId: String
    ): IptvStreamResponse

    @GET("iptv/{provider}/vod")
    suspend fun getVod(
        @Path("provider") providerId: String,
        @Query("page") page: Int = 1,
        @Query("categoryId") categoryId: String? = null
    ): XtreamMediaListResponse

    @GET("iptv/{provider}/series")
    suspend fun getSeries(
        @Path("provider") providerId: String,
        @Query("page") page: Int = 1,
        @Query("categoryId") categoryId: String? = null
    ): XtreamMediaListResponse

    @GET("iptv/{provider}/series/{seriesId}")
    suspend fun getSeriesDetails(
        @Path("provider") providerId: String,
        @Path("seriesId") seriesId: String
    ): XtreamSeriesDetails

    /**
     * extension is required here and in getVodStream, so the caller must know the file extension
     * before it asks for a stream.
     */
    @GET("iptv/{provider}/series/episodes/{episodeId}/stream")
    suspend fun getEpisodeStream(
        @Path("provider") providerId: String,
        @Path("episodeId") episodeId: String,
        @Query("extension") extension: String
    ): IptvStreamResponse

    @GET("iptv/{provider}/vod/{itemId}/stream")
    suspend fun getVodStream(
        @Path("provider") providerId: String,
        @Path("itemId") itemId: String,
        @Query("extension") extension: String
    ): IptvStreamResponse

    /**
     * Uses q as the query name and takes no page, unlike FilmApi.search, which uses query and
     * page.
     */
    @GET("iptv/{provider}/search")
    suspend fun search(
        @Path("provider") providerId: String,
        @Query("q") query: String
    ): IptvSearchResponse
}
