/*
 * Implements IptvRepository by forwarding each call to the injected IptvApi, with the same
 * arguments in the same order, and returning its result as is. Nothing here caches, maps or
 * handles errors, so any exception from IptvApi reaches the caller. The constructor is marked for
 * injection, so the dependency framework supplies the IptvApi instance.
 */
package com.telleto.sflixtv.repository.iptv

import com.telleto.sflixtv.api.IptvApi
import com.telleto.sflixtv.model.film.IptvCategory
import com.telleto.sflixtv.model.film.IptvChannelListResponse
import com.telleto.sflixtv.model.film.IptvSearchResponse
import com.telleto.sflixtv.model.film.IptvStreamResponse
import com.telleto.sflixtv.model.film.XtreamMediaListResponse
import com.telleto.sflixtv.model.film.XtreamSeriesDetails
import javax.inject.Inject

/**
 * Holds only the IptvApi reference, so the repository keeps no state between calls.
 */
class IptvRepositoryImpl @Inject constructor(
    private val iptvApi: IptvApi
) : IptvRepository {

    override suspend fun getHome(providerId: String): List<IptvCategory> =
        iptvApi.getHome(providerId)

    /**
     * When the caller omits group, the interface's null default applies, and that null is passed
     * on to the API.
     */
    override suspend fun getChannels(providerId: String, page: Int, group: String?): IptvChannelListResponse =
        iptvApi.getChannels(providerId, page, group)

    override suspend fun getGroups(providerId: String): List<String> =  iptvApi.getGroups(providerId)

    override suspend fun getChannelsByGroup(providerId: String, group: String, page: Int): IptvChannelListResponse =
        iptvApi.getChannelsByGroup(providerId, group, page)

    override suspend fun search(providerId: String, query: String): IptvSearchResponse =
        iptvApi.search(providerId, query)

    override suspend fun getChannelStream(providerId: String, channelId: String): IptvStreamResponse =
        iptvApi.getChannelStream(providerId, channelId)

    /**
     * Callers that omit page or categoryId get 1 and null from the interface defaults, even when
     * they call through this class.
     */
    override suspend fun getVod(providerId: String, page: Int, categoryId: String?): XtreamMediaListResponse =
        iptvApi.getVod(providerId, page, categoryId)

    override suspend fun getSeries(providerId: String, page: Int, categoryId: String?): XtreamMediaListResponse =
        iptvApi.getSeries(providerId, page, categoryId)

    override suspend fun getSeriesDetails(providerId: String, seriesId: String): XtreamSeriesDetails =
        iptvApi.getSeriesDetails(providerId, seriesId)

    override suspend fun getVodStream(providerId: String, itemId: String, extension: String): IptvStreamResponse =
        iptvApi.getVodStream(providerId, itemId, extension)

    override suspend fun getEpisodeStream(providerId: String, episodeId: String, extension: String): IptvStreamResponse =
        iptvApi.getEpisodeStream(providerId, episodeId, extension)
}
