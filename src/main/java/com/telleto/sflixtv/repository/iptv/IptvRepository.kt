/*
 * Declares the data-access contract for one provider's IPTV content: home categories, paged live
 * channels and their groups, search, VOD and series listings, series details, and stream lookups
 * for playback. Every call is suspend and takes a providerId that selects the provider.
 */
package com.telleto.sflixtv.repository.iptv

import com.telleto.sflixtv.model.film.IptvCategory
import com.telleto.sflixtv.model.film.IptvChannelListResponse
import com.telleto.sflixtv.model.film.IptvSearchResponse
import com.telleto.sflixtv.model.film.IptvStreamResponse
import com.telleto.sflixtv.model.film.XtreamMediaListResponse
import com.telleto.sflixtv.model.film.XtreamSeriesDetails

interface IptvRepository {
    suspend fun getHome(providerId: String): List<IptvCategory>
    /**
     * The group filter is optional and nullable here, while getChannelsByGroup requires a group
     * and takes it before page rather than after.
     */
    suspend fun getChannels(providerId: String, page: Int, group: String? = null): IptvChannelListResponse
    suspend fun getGroups(providerId: String): List<String>
    suspend fun getChannelsByGroup(providerId: String, group: String, page: Int): IptvChannelListResponse
    suspend fun search(providerId: String, query: String): IptvSearchResponse
    suspend fun getChannelStream(providerId: String, channelId: String): IptvStreamResponse
    /**
     * page defaults to 1 and categoryId to null, and implementations inherit these defaults.
     */
    suspend fun getVod(providerId: String, page: Int = 1, categoryId: String? = null): XtreamMediaListResponse
    suspend fun getSeries(providerId: String, page: Int = 1, categoryId: String? = null): XtreamMediaListResponse
    suspend fun getSeriesDetails(providerId: String, seriesId: String): XtreamSeriesDetails
    suspend fun getVodStream(providerId: String, itemId: String, extension: String): IptvStreamResponse
    suspend fun getEpisodeStream(providerId: String, episodeId: String, extension: String): IptvStreamResponse
}
