/*
 * Builds Media3 media sources that split loading between two data source factories. For DASH,
 * segment chunks load through the cache factory and the manifest through upstream; for HLS,
 * ManifestAwareHlsDataSourceFactory makes the same split. Any other content type is handed whole
 * to a DefaultMediaSourceFactory built over the cache factory. DRM and load-error settings are
 * stored here and forwarded to the fallback, so they must be set before createMediaSource to reach
 * the sources it builds. DASH and HLS sources get external subtitle tracks merged in, each loaded
 * from upstream.
 */
package com.telleto.sflixtv.utils.player

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

@OptIn(UnstableApi::class)
class ManifestAwareMediaSourceFactory(
    private val upstreamDataSourceFactory: DataSource.Factory,
    private val cacheDataSourceFactory: DataSource.Factory,
) : MediaSource.Factory {

    /**
     * Builds every source that is neither DASH nor HLS and supplies getSupportedTypes.
     */
    private val fallbackFactory = DefaultMediaSourceFactory(cacheDataSourceFactory)
    private val hlsDataSourceFactory =
        ManifestAwareHlsDataSourceFactory(
            upstreamDataSourceFactory = upstreamDataSourceFactory,
            cacheDataSourceFactory = cacheDataSourceFactory,
        )

    /**
     * Defaults until the setters are called; read afresh for each DASH, HLS and subtitle source
     * built.
     */
    private var drmSessionManagerProvider: DrmSessionManagerProvider = DefaultDrmSessionManagerProvider()
    private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // Throws IllegalArgumentException when the item has no local configuration.
        val localConfiguration = requireNotNull(mediaItem.localConfiguration)
        // Inferred from the URI's extension and the MIME type, e.g. an .m3u8 URI gives TYPE_HLS.
        val contentType = Util.inferContentTypeForUriAndMimeType(
            localConfiguration.uri,
            localConfiguration.mimeType,
        )
        // The else branch returns at once, so fallback sources never pass through
        // mergeExternalSubtitles here.
        val primarySource = when (contentType) {
            C.TYPE_DASH ->
                DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(cacheDataSourceFactory),
                    upstreamDataSourceFactory,
                )
                    .setDrmSessionManagerProvider(drmSessionManagerProvider)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .createMediaSource(mediaItem)

            C.TYPE_HLS ->
                HlsMediaSource.Factory(hlsDataSourceFactory)
                    .setDrmSessionManagerProvider(drmSessionManagerProvider)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .createMediaSource(mediaItem)

            else -> return fallbackFactory.createMediaSource(mediaItem)
        }

        return mergeExternalSubtitles(
            primarySource = primarySource,
            subtitleConfigurations = localConfiguration.subtitleConfigurations,
        )
    }

    /**
     * Returns this for chaining; only sources built after the call use the new provider.
     */
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        this.drmSessionManagerProvider = drmSessionManagerProvider
        fallbackFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        return this
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy
        fallbackFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        return this
    }

    override fun getSupportedTypes(): IntArray = fallbackFactory.supportedTypes

    private fun mergeExternalSubtitles(
        primarySource: MediaSource,
        subtitleConfigurations: List<MediaItem.SubtitleConfiguration>,
    ): MediaSource {
        // Without subtitle configurations the primary source is returned unwrapped.
        if (subtitleConfigurations.isEmpty()) {
            return primarySource
        }

        // Capacity is the primary plus one per subtitle, e.g. two subtitles give three sources.
        val sources = ArrayList<MediaSource>(subtitleConfigurations.size + 1)
        sources += primarySource
        // Each subtitle becomes a single-sample source over upstream with the current error
        // policy; C.TIME_UNSET leaves its duration unknown.
        subtitleConfigurations.forEach { subtitle ->
            sources += SingleSampleMediaSource.Factory(upstreamDataSourceFactory)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .createMediaSource(subtitle, C.TIME_UNSET)
        }
        // The primary source goes first, so its tracks precede every subtitle track in the merged
        // source.
        return MergingMediaSource(*sources.toTypedArray())
    }
}
