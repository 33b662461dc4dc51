/*
 * Picks a data source for each HLS load by data type: playlists come from the upstream factory,
 * media segments and initialization chunks from the cache factory, and any other data type falls
 * back to upstream.
 */
package com.telleto.sflixtv.utils.player

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsDataSourceFactory

@OptIn(UnstableApi::class)
class ManifestAwareHlsDataSourceFactory(
    private val upstreamDataSourceFactory: DataSource.Factory,
    private val cacheDataSourceFactory: DataSource.Factory,
) : HlsDataSourceFactory {
    override fun createDataSource(dataType: Int): DataSource {
        return when (dataType) {
            C.DATA_TYPE_MANIFEST -> upstreamDataSourceFactory.createDataSource()
            C.DATA_TYPE_MEDIA, C.DATA_TYPE_MEDIA_INITIALIZATION -> cacheDataSourceFactory.createDataSource()
            else -> upstreamDataSourceFactory.createDataSource()
        }
    }
}
