/*
 * Drives playback of one movie or episode in a Media3 ExoPlayer. At construction it fetches the
 * servers for the id and picks one, where a server id kept in SavedStateHandle wins over the
 * first. It then fetches that server's video and subtitles and hands a source to setupVideo.
 * Failures move on through the current server's sources, then later servers, until one plays or an
 * error is shown. Player listeners mirror position and tracks into two StateFlows and reapply
 * subtitle and audio choices on each track change. A timed loop saves progress while playing, and
 * releasePlayer and prepareForNextEpisode write the final progress. setupVideo loads nothing until
 * initializePlayer has built the player.
 */
package com.telleto.sflixtv.screens.player

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.Video
import com.telleto.sflixtv.model.film.WatchItem
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.repository.film.FilmRepository
import com.telleto.sflixtv.repository.sync.SyncRepository
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.extensions.MediaServer
import com.telleto.sflixtv.utils.extensions.filterNotNullValues
import com.telleto.sflixtv.utils.extensions.setMediaServerId
import com.telleto.sflixtv.utils.extensions.setMediaServers
import com.telleto.sflixtv.utils.player.ManifestAwareMediaSourceFactory
import com.telleto.sflixtv.utils.player.OptimizedBufferConfig
import com.telleto.sflixtv.utils.player.PlayerErrorUtils
import com.telleto.sflixtv.utils.player.VideoCacheManager
import com.telleto.sflixtv.utils.prefetch.EpisodePrefetchManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Built through PlayerViewModelFactory: videoType and id are given per screen, while the
 * repositories and SavedStateHandle are injected.
 */
@HiltViewModel(assistedFactory = PlayerViewModel.PlayerViewModelFactory::class)
class PlayerViewModel @AssistedInject constructor(
    @Assisted internal val videoType: Video.Type,
    @Assisted internal val id: String,
    internal val filmRepository: FilmRepository,
    internal val syncRepository: SyncRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Screen state: server and source lists, subtitle and audio tracks, loading and error text. It
     * is written from both main and IO coroutines, and each write goes through update, which
     * reruns its lambda if the value changed concurrently, so a field written elsewhere is not
     * lost.
     */
    internal val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Player timing state, rewritten from the player on each onEvents batch and kept separate from
     * uiState.
     */
    private val _playbackState = MutableStateFlow(PlaybackState())
    val playbackState: StateFlow<PlaybackState> = _playbackState.asStateFlow()

    /**
     * Null until initializePlayer builds it and again after releasePlayer. setupVideo, the audio
     * and subtitle track readers and saveProgressIfNeeded all return early while it is null.
     */
    var exoPlayer: ExoPlayer? = null
        private set
    /**
     * The video last fetched by selectServer, with its subtitle list replaced by the merged,
     * de-duplicated list. selectSource does nothing while it is null, which is the case after
     * releasePlayer or prepareForNextEpisode until selectServer runs again.
     */
    internal var currentVideo: Video? = null
    /**
     * Passed to calculateResumePosition after setupVideoWatchHistory runs; its watchHistory
     * decides the resume point when no position was kept in SavedStateHandle.
     */
    internal var watchItem: WatchItem? = null

    /**
     * The request headers last applied to the HTTP data source factory in setupVideo, exposed
     * read-only; empty until the first source is set up.
     */
    var currentVideoHeaders: Map<String, String> = emptyMap()
        private set
    /**
     * Assigned in initializePlayer before exoPlayer, so code past an exoPlayer null check finds it
     * set. setupVideo changes its default request properties per source. Because the cache factory
     * and the media source factory were both given this same object, data sources opened
     * afterwards carry the new headers.
     */
    private lateinit var dataSourceFactory: HttpDataSource.Factory
    /**
     * Assigned in initializePlayer. selectSubtitle reaches it without checking for a player, so
     * initializePlayer must run before any subtitle is picked.
     */
    private lateinit var trackSelector: DefaultTrackSelector

    /**
     * The periodic save loop; replaced by each startProgressTracking call and cancelled by
     * releasePlayer and prepareForNextEpisode.
     */
    private var progressTrackingJob: Job? = null
    /**
     * Position of the last periodic local save. A new periodic save needs the position to differ
     * from it by at least 10 s in either direction.
     */
    private var lastSavedPosition = 0L
    /**
     * Wall-clock time of the last periodic server sync. It starts at 0, so the first periodic save
     * that passes the other checks also syncs when auto-sync is on.
     */
    private var lastSyncTime = 0L
    private val SYNC_INTERVAL_MS = 60_000L // Sync to server every 60 seconds
    

    /**
     * Everything the player screen renders. isLoading starts true, so the loader shows until
     * setupVideo clears it or an error is set. The selected fields hold the current picks and are
     * reset by selectServer.
     */
    data class UiState(
        val isLoading: Boolean = true,
        val loadingMessage: String = "Loading...",
        val error: String? = null,
        val servers: List<Video.Server> = emptyList(),
        val currentServer: Video.Server? = null,
        val sources: List<Video.Source> = emptyList(),
        val selectedSource: Video.Source? = null,
        val subtitleTracks: List<Video.Subtitle> = emptyList(),
        val selectedSubtitle: Video.Subtitle? = null,
        val audioTracks: List<AudioTrack> = emptyList(),
        val selectedAudioTrack: AudioTrack? = null,
        val nextEpisode: Episode? = null,
        val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
        val subtitleFontSize: Float = 18f
    )

    /**
     * One audio rendition found by extractAudioTracks. groupIndex and trackIndex point into
     * player.currentTracks.groups as it was when the list was built. id joins them as
     * groupIndex:trackIndex, e.g. 2:0, and is the value kept in SavedStateHandle.
     */
    data class AudioTrack(
        val id: String,
        val label: String,
        val language: String?,
        val groupIndex: Int = -1,
        val trackIndex: Int = 0
    )

    /**
     * Scaling choices offered to the UI. resizeMode is the matching AspectRatioFrameLayout
     * constant; selectAspectRatioMode only stores the choice in uiState.
     */
    enum class AspectRatioMode(val displayName: String, val resizeMode: Int) {
        FIT("Fit", androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT),
        FILL("Fill", androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL),
        ZOOM("Zoom", androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM),
        FIXED_WIDTH("Fixed Width", androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH),
        FIXED_HEIGHT("Fixed Height", androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT)
    }

    /**
     * Snapshot of the player taken in onEvents. duration and currentPosition are clamped to 0 or
     * more there, because the player reports an unknown time as a negative constant.
     */
    data class PlaybackState(
        val duration: Long = 0L,
        val currentPosition: Long = 0L,
        val bufferedPercentage: Int = 0,
        val isPlaying: Boolean = false,
        val playbackState: Int = Player.STATE_IDLE
    ) {
        /**
         * True while buffering or idle, and also when ready but paused at position 0, such as
         * right after prepare before play starts. A ready player paused past position 0 does not
         * count as buffering.
         */
        val isBuffering: Boolean
            get() = playbackState == Player.STATE_BUFFERING || 
                    playbackState == Player.STATE_IDLE ||
                    (playbackState == Player.STATE_READY && !isPlaying && currentPosition == 0L)
    }

    /**
     * Assisted factory named in the HiltViewModel annotation above; create supplies the two
     * per-screen arguments.
     */
    @AssistedFactory
    interface PlayerViewModelFactory {
        fun create(@Assisted videoType: Video.Type, @Assisted id: String): PlayerViewModel
    }

    init {
        // Loading starts at construction and runs in viewModelScope whether or not
        // initializePlayer has been called yet.
        loadContent()
    }

    /**
     * Main entry point for loading content.
     */
    private fun loadContent() {
        // Runs once from init. The server list must be in uiState before selectServer is called,
        // because its failure path and tryNextSourceOrServer look up the next server in that list.
        viewModelScope.launch {
            try {
                _uiState.update { it.copy(isLoading = true, loadingMessage = "Loading servers...") }
                
                val servers = filmRepository.getServers(id, videoType)
                // With no servers there is nothing to fall back to, so loading ends with an error
                // and no player setup.
                if (servers.isEmpty()) {
                    _uiState.update { it.copy(isLoading = false, error = "No servers available") }
                    return@launch
                }

                _uiState.update { it.copy(servers = servers) }
                
                // Launches its own IO coroutine, or returns at once for movies, so server
                // selection goes ahead without waiting for the next-episode lookup.
                loadNextEpisode()

                // A server id kept from before recreation wins; if that server is no longer in the
                // list, the first server is used.
                val savedServerId = savedStateHandle.get<String>(KEY_SELECTED_SERVER_ID)
                val initialServer = if (savedServerId != null) {
                    servers.find { it.id == savedServerId } ?: servers.first()
                } else {
                    servers.first()
                }
                
                selectServer(initialServer)
            } catch (e: Exception) {
                Timber.e(e, "Failed to load content")
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Failed to load content") }
            }
        }
    }

    /**
     * Initializes the ExoPlayer instance.
     */
    fun initializePlayer(context: Context) {
        // Returns at once while a player exists. After releasePlayer nulls exoPlayer, a new call
        // builds a fresh player and replaces dataSourceFactory and trackSelector.
        if (exoPlayer != null) return

        // The preference is in seconds, e.g. 30 gives 30,000 ms, used for both the connect and
        // read timeouts.
        val connectionTimeoutMs = UserPreferences.videoTimeoutSeconds * 1000
        
        dataSourceFactory = DefaultHttpDataSource.Factory().apply {
            setUserAgent(DEFAULT_USER_AGENT)
            setConnectTimeoutMs(connectionTimeoutMs)
            setReadTimeoutMs(connectionTimeoutMs)
            // Lets a redirect switch between http and https instead of failing.
            setAllowCrossProtocolRedirects(true)
        }

        // FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after any cache error, so data then comes
        // straight from upstream.
        val cache = VideoCacheManager.getOrCreateCache(context)
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        // Gets both the plain and the caching factory; which one serves a given stream is decided
        // inside ManifestAwareMediaSourceFactory.
        val mediaSourceFactory = ManifestAwareMediaSourceFactory(
            upstreamDataSourceFactory = dataSourceFactory,
            cacheDataSourceFactory = cacheDataSourceFactory
        )

        // The preferred audio language guides the first audio pick. Text tracks start disabled, so
        // no subtitle shows until an override enables them, and text with an undetermined language
        // is not auto-picked.
        trackSelector = DefaultTrackSelector(context).apply {
            setParameters(
                buildUponParameters()
                    .setMaxVideoBitrate(Int.MAX_VALUE)
                    .setPreferredAudioLanguage(UserPreferences.defaultAudioLanguage)
                    .setPreferredTextLanguage(UserPreferences.defaultSubtitleLanguage)
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .setSelectUndeterminedTextLanguage(false)
            )
        }

        // Subclassed only to change text renderer setup. EXTENSION_RENDERER_MODE_PREFER puts
        // extension decoders ahead of platform decoders when present, and decoder fallback lets a
        // failed decoder initialisation try the next decoder.
        val renderersFactory = object : DefaultRenderersFactory(context) {
            // The side-loaded subtitles come from SingleSampleMediaSource as files (VTT, SubRip,
            // SSA), which the text renderer decodes itself.
            override fun buildTextRenderers(context: Context, output: TextOutput, outputLooper: Looper, extensionRendererMode: Int, out: ArrayList<Renderer>) {
                super.buildTextRenderers(context, output, outputLooper, extensionRendererMode, out)
                out.filterIsInstance<TextRenderer>().forEach { it.experimentalSetLegacyDecodingEnabled(true) }
            }
        }
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            .setEnableDecoderFallback(true)

        // Episodes get the autoplay buffer profile; what that profile changes is defined in
        // OptimizedBufferConfig.
        val loadControl = OptimizedBufferConfig.getOptimalLoadControl(
            context,
            isAutoplay = videoType is Video.Type.Episode
        )

        exoPlayer = ExoPlayer.Builder(context)
            .setRenderersFactory(renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()
            .apply {
                // Pauses when audio becomes noisy, such as when headphones are unplugged.
                // WAKE_MODE_NETWORK keeps the CPU and Wi-Fi awake while streaming.
                setHandleAudioBecomingNoisy(true)
                setWakeMode(C.WAKE_MODE_NETWORK)
                // The true flag hands audio focus to the player, so it reacts when another app
                // takes focus.
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .build(),
                    true
                )
                addListener(object : Player.Listener {
                    // Fires once per batch of player events rather than on a timer, so
                    // currentPosition in playbackState only moves when some event occurs.
                    override fun onEvents(player: Player, events: Player.Events) {
                        _playbackState.update {
                            it.copy(
                                duration = player.duration.coerceAtLeast(0L),
                                currentPosition = player.currentPosition.coerceAtLeast(0L),
                                bufferedPercentage = player.bufferedPercentage,
                                isPlaying = player.isPlaying,
                                playbackState = player.playbackState
                            )
                        }
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_ENDED) {
                            _uiState.value.nextEpisode
                        }
                    }

                    // Every playback error moves on to the next source or server via
                    // handlePlaybackError.
                    override fun onPlayerError(error: PlaybackException) {
                        handlePlaybackError(error)
                    }

                    // The subtitle list is refreshed from the player first, then the chosen
                    // subtitle override is reapplied to the new tracks. Last, audio tracks are
                    // listed and one is auto-picked if none is chosen.
                    override fun onTracksChanged(tracks: Tracks) {
                        extractSubtitleTracks()
                        applySubtitleOverride()
                        extractAudioTracks()
                    }
                })
                
                // Set playlist metadata
                val playlistMetadata = MediaMetadata.Builder()
                    .setTitle(id) // Default title
                    .setMediaServers(_uiState.value.servers.map { MediaServer(it.id, it.name) })
                    .build()
                // Carries the server list as it is in uiState at the moment initializePlayer runs.
                setPlaylistMetadata(playlistMetadata)
            }
    }

    /**
     * Selects a server and loads its sources.
     */
    fun selectServer(server: Video.Server, initialMessage: String? = null) {
        // Each call resets the source, subtitle and audio choices, since they belong to the
        // previous server's video.
        viewModelScope.launch {
            try {
                _uiState.update {
                    it.copy(
                        isLoading = true,
                        loadingMessage = initialMessage ?: "Loading stream from ${server.name}...",
                        error = null,
                        currentServer = server,
                        sources = emptyList(),
                        selectedSource = null,
                        subtitleTracks = emptyList(),
                        selectedSubtitle = null,
                        audioTracks = emptyList(),
                        selectedAudioTrack = null
                    )
                }

                // Kept so loadContent picks the same server after recreation.
                savedStateHandle[KEY_SELECTED_SERVER_ID] = server.id

                // A failure here, or the no-sources check below, lands in the catch, which tries
                // the next server.
                val video = filmRepository.getVideo(server)

                // Load extra subtitles. 
                var extraSubtitles = try {
                    // Subtitle errors are swallowed, and an empty list lets playback go on without
                    // subtitles. Entries with a null or empty file are dropped because the file is
                    // both the URL and the de-duplication key.
                    filmRepository.getSubtitles(server).filter { !it.file.isNullOrEmpty() }
                } catch (e: Exception) {
                    Timber.w(e, "Failed to load extra subtitles early")
                    emptyList()
                }

                // Fallback: if none were found, try one more time with the global ID
                if (extraSubtitles.isEmpty()) {
                    try {
                        // The retry passes the server with its id swapped for the content id given
                        // to this ViewModel. Its result is used only if it is not empty.
                        val fallbackSubs = filmRepository.getSubtitles(server.copy(id = id)).filter { !it.file.isNullOrEmpty() }
                        if (fallbackSubs.isNotEmpty()) {
                            extraSubtitles = fallbackSubs
                            Timber.d("Found subtitles using global ID fallback")
                        }
                    } catch (e: Exception) {
                        Timber.w(e, "Global ID subtitle fallback failed")
                    }
                }
                
                // Validate sources immediately
                if (video.sources.isEmpty()) {
                    // Thrown after the subtitle calls, so subtitle fetching runs even for a server
                    // that has no sources.
                    throw Exception("No sources found")
                }

                // MERGE AND DE-DUPLICATE
                val currentList = video.subtitles ?: emptyList()
                // distinctBy keeps the first entry per file, so the video's own subtitles win over
                // repository extras with the same URL.
                val mergedSubtitles = (currentList + extraSubtitles)
                    .filter { !it.file.isNullOrEmpty() }
                    .distinctBy { it.file }
                
                Timber.d("FETCHED SUBTITLES: Video has ${currentList.size}, Extra has ${extraSubtitles.size}. Total: ${mergedSubtitles.size}")
                mergedSubtitles.forEach { Timber.d("  - ${it.label}: ${it.file}") }
                
                // currentVideo keeps the merged list, which setupVideo turns into side-loaded
                // subtitle configurations.
                currentVideo = video.copy(subtitles = mergedSubtitles)

                _uiState.update {
                    it.copy(
                        sources = video.sources,
                        subtitleTracks = mergedSubtitles
                    )
                }

                // A source URL kept from before recreation is reused if this server still offers
                // it; otherwise the first source is used.
                val savedSourceUrl = savedStateHandle.get<String>(KEY_SELECTED_SOURCE_URL)
                val initialSource = if (savedSourceUrl != null) {
                    video.sources.find { it.url == savedSourceUrl } ?: video.sources.first()
                } else {
                    video.sources.first()
                }

                selectSource(initialSource)
            } catch (e: Exception) {
                Timber.e(e, "Failed to load video from ${server.name}")
                val currentServers = _uiState.value.servers
                // The next server is the one after this server in uiState.servers. The new call
                // runs in its own coroutine, so each failing server starts the next attempt until
                // the last one fails.
                val nextServer = currentServers.getOrNull(currentServers.indexOf(server) + 1)
                
                if (nextServer != null) {
                    Timber.d("Server fetch failed, trying next server: ${nextServer.name}")
                    selectServer(nextServer, "Server failed. Trying next...")
                } else {
                    // Reached only when no later server is left.
                    val userFriendlyError = PlayerErrorUtils.getHumanReadableError(e)
                    _uiState.update { it.copy(isLoading = false, error = userFriendlyError) }
                }
            }
        }
    }

    /**
     * Selects a specific video source (URL).
     */
    fun selectSource(source: Video.Source, initialMessage: String? = null) {
        // Runs on viewModelScope; the player calls happen in setupVideo on the main dispatcher.
        viewModelScope.launch {
            try {
                // Returns without changes when no video has been fetched, leaving isLoading as it
                // was.
                val video = currentVideo ?: return@launch
                Timber.d("Selected source: ${source.url}")
                
                _uiState.update { 
                    it.copy(
                        isLoading = true, 
                        loadingMessage = initialMessage ?: "Loading stream from ${source.name ?: "source"}...",
                        error = null,
                        selectedSource = source
                    ) 
                }
                
                // Kept so selectServer can pick this source again after recreation.
                savedStateHandle[KEY_SELECTED_SOURCE_URL] = source.url
                // selectServer sets currentServer before calling here. A null value throws here,
                // is caught below and is handled like a failed source.
                val server = _uiState.value.currentServer!!
                
                setupVideo(video, server, source)
            } catch (e: Exception) {
                Timber.e(e, "Failed to load source")
                // Only a PlaybackException is passed on. Other exceptions arrive as null, so if no
                // fallback is left the final message is the generic text.
                tryNextSourceOrServer(false, e as? PlaybackException)
            }
        }
    }

    /**
     * Configures the player with the selected video and source.
     */
    private suspend fun setupVideo(video: Video, server: Video.Server, source: Video.Source) = withContext(Dispatchers.Main) {
        // All player calls here run on Dispatchers.Main, since ExoPlayer must be used from its
        // application thread. The previous item is stopped and cleared before anything else
        // changes.
        val player = exoPlayer ?: return@withContext
        
        player.stop()
        player.clearMediaItems()

        Timber.d("Referer set to: ${video.referer}")
        // Origin is the referer's scheme and host only; a path and port are dropped, and a parse
        // failure gives null.
        val origin = video.referer?.let { 
            runCatching { 
                val uri = Uri.parse(it)
                "${uri.scheme}://${uri.host}"
            }.getOrNull()
        }

        // filterNotNullValues drops Referer and Origin when they are null, so no header is sent
        // with a null value.
        val videoHeaders = mapOf(
            "Referer" to video.referer,
            "User-Agent" to DEFAULT_USER_AGENT,
            "Origin" to origin,
            "Accept-Language" to "en-US,en;q=0.9",
            "Connection" to "keep-alive"
        ).filterNotNullValues()

        // These become the default headers for every data source the factory opens from now on,
        // including those opened through the cache factory that wraps it.
        dataSourceFactory.setDefaultRequestProperties(videoHeaders)
        currentVideoHeaders = videoHeaders

        // A null URL skips to the next source or server without touching the player further.
        val url = source.url ?: run { 
            Timber.w("Source URL is null, skipping to next source")
            tryNextSourceOrServer()
            return@withContext
        }

        val mediaItemBuilder = MediaItem.Builder()
            .setUri(Uri.parse(url))
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setMediaServerId(server.id)
                    .build()
            )

        // Only DASH, HLS and SmoothStreaming get an explicit MIME type, inferred from the URL
        // path. For anything else the type stays unset and the media source factory works it out.
        val mimeType = when (Util.inferContentType(Uri.parse(url))) {
            C.TYPE_DASH -> MimeTypes.APPLICATION_MPD
            C.TYPE_HLS -> MimeTypes.APPLICATION_M3U8
            C.TYPE_SS -> MimeTypes.APPLICATION_SS
            else -> null
        }
        mimeType?.let { mediaItemBuilder.setMimeType(it) }

        // Each subtitle becomes a side-loaded track whose id is its file URL, the value
        // applySubtitleOverride and extractSubtitleTracks compare with format.id. The language
        // code comes from the label, e.g. English (CC) gives en; unknown labels leave it unset.
        // The DEFAULT flag does not show them, because text stays disabled until an override
        // enables it.
        val subtitleConfigs = (video.subtitles ?: emptyList()).filter { !it.file.isNullOrEmpty() }.map { subtitle ->
            MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.file!!))
                .setMimeType(detectSubtitleMimeType(subtitle.file))
                .setLanguage(resolveLanguageCode(subtitle.label))
                .setLabel(subtitle.label)
                .setId(subtitle.file)
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build()
        }
        mediaItemBuilder.setSubtitleConfigurations(subtitleConfigs)

        val mediaItem = mediaItemBuilder.build() ?: run {
            Timber.w("Source URL is null, skipping to next source")
            tryNextSourceOrServer()
            return@withContext
        }

        // setMediaItem only sets the item; nothing loads until prepare below.
        player.setMediaItem(mediaItem)

        // Prepare media cache in background
        withContext(Dispatchers.IO) {
            this@PlayerViewModel.prepareMediaCache()
        }

        // Both values are written by releasePlayer. wasPlaying defaults to true, so a first start
        // autoplays and a restore keeps the earlier play or pause state.
        val savedPosition = savedStateHandle.get<Long>(KEY_PLAYBACK_POSITION)
        val wasPlaying = savedStateHandle.get<Boolean>(KEY_WAS_PLAYING) ?: true

        // Runs before calculateResumePosition, which receives the watchItem field as it stands
        // afterwards.
        setupVideoWatchHistory()
        val resumePosition = calculateResumePosition(savedPosition, watchItem)
        // Seeking before prepare makes the first load start at the resume point.
        if (resumePosition > 0) {
            player.seekTo(resumePosition)
            Timber.d("Seeking to resume position: $resumePosition")
        }

        player.prepare()
        if (wasPlaying) player.play()
        
        // Final UI update: show player immediately, let background trackers populate as they arrive
        _uiState.update { it.copy(isLoading = false, subtitleTracks = emptyList(), selectedSubtitle = null) }
        // Runs after the UI update that emptied subtitleTracks and selectedSubtitle;
        // onTracksChanged refills the list through extractSubtitleTracks. restoreUserPreferences
        // then picks the saved subtitle again, and applySubtitleOverride applies it once the
        // player exposes that track.
        restoreUserPreferences(video)
        // Cancels any earlier tracking job first, so switching source or server restarts the 15 s
        // schedule.
        startProgressTracking()
    }

    /**
     * Calculates the position to seek to when starting playback.
     */
    private suspend fun calculateResumePosition(savedPosition: Long?, watchItem: WatchItem?): Long {
        // Priority: a position kept in SavedStateHandle wins, then the previous-episode rule, then
        // watchHistory with the threshold and offset rules, and otherwise 0.
        if (savedPosition != null && savedPosition > 0) return savedPosition
        
        if (videoType is Video.Type.Episode) {
            val fromPrevious = checkPreviousEpisodeCompletion()
            // For an episode with no history whose previous episode was watched in the last 24
            // hours, playback starts at 0.
            if (fromPrevious && watchItem?.watchHistory == null) return 0L
        }

        watchItem?.watchHistory?.let { history ->
            val lastPosition = history.lastPlaybackPositionMillis
            val totalDuration = history.durationMillis
            
            if (lastPosition > 0 && totalDuration > 0) {
                val completionRatio = lastPosition.toFloat() / totalDuration
                val threshold = getCompletionThreshold(totalDuration)
                
                // Nearly finished content restarts from 0, e.g. a 20 min item stopped at 19 min
                // has a ratio of 0.95, above its 0.90 threshold.
                if (completionRatio >= threshold) {
                    Timber.d("Content completion ratio ($completionRatio) >= threshold ($threshold), starting from beginning")
                    return 0L
                }
                
                // Early positions resume exactly without rewinding, e.g. 45 s into a 20 min item
                // stays at 45,000 ms because the minimum there is 60,000 ms.
                if (lastPosition < getMinPositionForOffset(totalDuration)) {
                    return lastPosition.coerceAtLeast(0L)
                }
                
                // Example: 45 min content (2,700,000 ms) stopped at 1,350,000 ms. The ratio 0.5 is
                // below the 0.92 threshold and past the 90,000 ms minimum, so the offset is 10,000
                // × 1.0 and playback resumes at 1,340,000 ms.
                val dynamicOffset = calculateSmartOffset(totalDuration, lastPosition)
                val newPosition = (lastPosition - dynamicOffset).coerceAtLeast(0L)
                Timber.d("Resume calculation: lastPosition=$lastPosition, offset=$dynamicOffset, final=$newPosition")
                return newPosition
            }
        }
        return 0L
    }

    /**
     * Checks if the previous episode was fully watched to auto-start next episode.
     */
    private suspend fun checkPreviousEpisodeCompletion(): Boolean {
        // An entry counts as the previous episode if it is number - 1 in the same season, or if it
        // is the highest-numbered episode of the previous season. find returns the first such
        // entry in list order, and a null season number counts as season 0.
        if (videoType !is Video.Type.Episode) return false

        return withContext(Dispatchers.IO) {
            try {
                val tvShowId = videoType.tvShow.id
                val currentNumber = videoType.number
                val currentSeason = videoType.season.number

                val allEpisodes = filmRepository.getEpisodesByTvShowId(tvShowId)
                val previousEpisode = allEpisodes.find { 
                    val seasonMatch = (it.season?.number ?: 0) == currentSeason
                    val numberMatch = it.number == currentNumber - 1
                    val crossSeasonMatch = (it.season?.number ?: 0) == currentSeason - 1 && 
                            allEpisodes.filter { ep -> ep.season?.number == currentSeason - 1 }
                                .maxByOrNull { ep -> ep.number }?.number == it.number
                    seasonMatch && numberMatch || crossSeasonMatch
                }

                // The previous episode counts only if it is marked watched and its watchedDate is
                // within the last 24 h (86,400,000 ms). A null date or any thrown error gives
                // false.
                previousEpisode?.let { prevEp ->
                    val recentlyWatched = prevEp.watchedDate?.let { watchedDate ->
                        val cutoffTime = System.currentTimeMillis() - (24 * 60 * 60 * 1000)
                        watchedDate.timeInMillis > cutoffTime
                    } ?: false
                    prevEp.isWatched && recentlyWatched
                } ?: false
            } catch (e: Exception) {
                Timber.e(e, "Error checking previous episode completion")
                false
            }
        }
    }

    /**
     * Fetches the latest resume position from the server.
     */
    internal suspend fun fetchServerResumePosition(): WatchHistory? = withContext(Dispatchers.IO) {
        // Every failure path returns null: no signed-in user, no email, a thrown pull, a failed
        // Result, no entry whose itemId equals id, or a missing position or duration. A missing
        // engagement time becomes 0.
        val progressResult = try {
            val user = UserPreferences.currentUser ?: return@withContext null
            val userEmail = user.email ?: return@withContext null

            syncRepository.pullWatchProgress(userEmail)
        } catch (e: Exception) {
            Timber.w(e, "Could not fetch server resume position, using local data")
            return@withContext null
        }

        progressResult.getOrNull()?.let { serverProgress ->
            val serverItemProgress = serverProgress.find { it.itemId == id }
            serverItemProgress?.let { progress ->
                // Validate required fields
                val playbackPosition = progress.lastPlaybackPositionMillis ?: return@withContext null
                val duration = progress.durationMillis ?: return@withContext null
                
                WatchHistory(
                    lastEngagementTimeUtcMillis = progress.lastEngagementTimeUtcMillis ?: 0L,
                    lastPlaybackPositionMillis = playbackPosition,
                    durationMillis = duration
                )
            }
        }
    }

    /**
     * Starts periodic progress tracking job.
     */
    private fun startProgressTracking() {
        // The first check waits 15 s after playback setup. After that, one check runs every 15 s
        // until the job is cancelled or viewModelScope ends.
        progressTrackingJob?.cancel()
        
        progressTrackingJob = viewModelScope.launch {
            delay(15_000L)
            
            while (true) {
                saveProgressIfNeeded()
                delay(15_000L)
            }
        }
    }

    /**
     * Saves progress if conditions are met. Silently saves locally and syncs to server if enabled.
     */
    private suspend fun saveProgressIfNeeded() {
        // Player fields are read on Main. The snapshot is null, ending this pass, when there is no
        // player, it is not playing (paused or buffering), or the duration is not yet positive.
        val (currentPosition, duration) = withContext(Dispatchers.Main) {
            val player = exoPlayer ?: return@withContext null
            
            if (!player.isPlaying || player.duration <= 0) return@withContext null
            
            PlayerProgressState(
                position = player.currentPosition,
                duration = player.duration
            )
        } ?: return
        
        val completionThreshold = getCompletionThreshold(duration)
        val progressRatio = currentPosition.toFloat() / duration
        
        // No periodic save within 5 points of the completion threshold, e.g. for 45 min content
        // the threshold is 0.92, so these saves stop from 87% (2,349,000 ms) on.
        if (progressRatio >= completionThreshold - 0.05f) return
        // Periodic saves skip the first 10 s of content.
        if (currentPosition < 10_000L) return

        // abs counts a backward seek too: moving from 600,000 to 585,000 ms is a 15,000 ms change
        // and triggers a save.
        val positionDiff = abs(currentPosition - lastSavedPosition)
        if (positionDiff < 10_000L) return

        // Silently save locally
        saveProgressSilently(currentPosition, duration)
        lastSavedPosition = currentPosition
        
        // Sync to server using same logic as final progress update
        val now = System.currentTimeMillis()
        // Server sync is throttled on its own: at most one per SYNC_INTERVAL_MS, and only when
        // auto-sync is enabled.
        if (syncRepository.isAutoSyncEnabled() && now - lastSyncTime >= SYNC_INTERVAL_MS) {
            syncProgressToServer(currentPosition, duration)
            lastSyncTime = now
        }
    }


    /**
     * Syncs progress to server using the same logic as final progress update.
     * This reuses the syncMovieProgress/syncEpisodeProgress methods.
     */
    private fun syncProgressToServer(playbackPosition: Long, duration: Long) {
        // Launched on IO without waiting for the result. It reloads the item from the repository
        // and only sends it to the server; the local write is done by saveProgressSilently.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val user = UserPreferences.currentUser ?: return@launch
                val userEmail = user.email ?: return@launch
                
                // Update watch history with current progress
                val watchItem = when (videoType) {
                    is Video.Type.Movie -> filmRepository.getMovieById(videoType.id)
                    is Video.Type.Episode -> filmRepository.getEpisodeById(videoType.id)
                } ?: return@launch
                
                // The watched flag is left as stored; only the progress fields are replaced before
                // sending.
                watchItem.watchHistory = WatchHistory(
                    lastEngagementTimeUtcMillis = System.currentTimeMillis(),
                    lastPlaybackPositionMillis = playbackPosition,
                    durationMillis = duration
                )
                
                // Reuse existing sync methods
                when (watchItem) {
                    is Movie -> syncRepository.syncMovieProgress(watchItem, userEmail)
                    is Episode -> syncRepository.syncEpisodeProgress(watchItem, userEmail)
                }
                
                Timber.d("Synced progress to server: $playbackPosition / $duration")
            } catch (e: Exception) {
                Timber.w(e, "Failed to sync progress to server")
            }
        }
    }
    
    /**
     * Saves progress silently without updating watch status.
     * Used for automatic progress tracking during playback.
     */
    private suspend fun saveProgressSilently(playbackPosition: Long, duration: Long) {
        // Reloads the movie or episode by videoType.id and overwrites only watchHistory, leaving
        // watched and watchedDate as stored. Errors are logged and dropped, so the tracking loop
        // keeps running.
        withContext(Dispatchers.IO) {
            try {
                val watchItem = when (videoType) {
                    is Video.Type.Movie -> filmRepository.getMovieById(videoType.id)
                    is Video.Type.Episode -> filmRepository.getEpisodeById(videoType.id)
                } ?: return@withContext

                // Update or create watch history
                watchItem.watchHistory = WatchHistory(
                    lastEngagementTimeUtcMillis = System.currentTimeMillis(),
                    lastPlaybackPositionMillis = playbackPosition,
                    durationMillis = duration
                )

                // Save to local database
                filmRepository.updateDao(watchItem as Show)
                Timber.d("Saved progress silently: $playbackPosition / $duration")
            } catch (e: Exception) {
                Timber.e(e, "Error saving progress silently")
            }
        }
    }

    /**
     * Restores user preferences for audio/subtitles.
     */
    private fun restoreUserPreferences(video: Video) {
        // Only the subtitle is restored here, and only if the saved file is still in the video's
        // subtitle list. Audio is restored separately in extractAudioTracks once tracks are known.
        val savedSubtitleFile = savedStateHandle.get<String>(KEY_SELECTED_SUBTITLE_FILE)
        val subtitleToSelect = savedSubtitleFile?.let { file ->
            video.subtitles.find { it.file == file }
        }
        
        subtitleToSelect?.let { selectSubtitle(it) }
    }

    /**
     * Called on every track change. Builds one entry per track in every audio group, and a missing
     * language becomes unknown.
     */
    private fun extractAudioTracks() {
        val player = exoPlayer ?: return
        val tracks = player.currentTracks
        val audioTracks = mutableListOf<AudioTrack>()

        tracks.groups.forEachIndexed { groupIndex, group ->
            if (group.type == C.TRACK_TYPE_AUDIO) {
                for (trackIndex in 0 until group.length) {
                    val format = group.getTrackFormat(trackIndex)
                    val language = format.language ?: "unknown"
                    val label = buildTrackLabel(format, language)
                    
                    audioTracks.add(
                        AudioTrack(
                            id = "$groupIndex:$trackIndex",
                            label = label,
                            language = language,
                            groupIndex = groupIndex,
                            trackIndex = trackIndex
                        )
                    )
                }
            }
        }

        // An empty result leaves the previous list untouched. A track is auto-picked only while
        // none is selected: the saved id first, then the first en track, then the first track.
        if (audioTracks.isNotEmpty()) {
            _uiState.update { it.copy(audioTracks = audioTracks) }
            
            if (_uiState.value.selectedAudioTrack == null) {
                val savedTrackId = savedStateHandle.get<String>(KEY_SELECTED_AUDIO_TRACK_ID)
                val trackToSelect = savedTrackId?.let { id -> audioTracks.find { it.id == id } }
                    ?: audioTracks.find { it.language == "en" }
                    ?: audioTracks.firstOrNull()
                
                selectAudioTrack(trackToSelect)
            }
        }
    }

    fun selectAudioTrack(audioTrack: AudioTrack?) {
        // A null track is ignored.
        if (audioTrack == null) return
        
        val player = exoPlayer ?: return
        val tracks = player.currentTracks

        val targetGroup = tracks.groups.getOrNull(audioTrack.groupIndex)
        
        if (targetGroup != null && targetGroup.type == C.TRACK_TYPE_AUDIO) {
            // When the player already plays that track, only the UI changes; this path returns
            // before the saved-state write.
            if (targetGroup.isTrackSelected(audioTrack.trackIndex)) {
                _uiState.update { it.copy(selectedAudioTrack = audioTrack) }
                return
            }
            
            // Overrides audio to exactly this track of the group; setOverrideForType replaces any
            // earlier audio override.
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                    .setOverrideForType(
                        TrackSelectionOverride(
                            targetGroup.mediaTrackGroup,
                            audioTrack.trackIndex
                        )
                    )
            )
        } else {
            // When the index no longer points at an audio group, audio is only re-enabled and the
            // player picks a track itself, while the UI still records the requested track.
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
            )
        }

        _uiState.update { it.copy(selectedAudioTrack = audioTrack) }
        savedStateHandle[KEY_SELECTED_AUDIO_TRACK_ID] = audioTrack.id
    }

    fun selectSubtitle(subtitle: Video.Subtitle?) {
        // The UI state changes first because applySubtitleOverride reads selectedSubtitle from it.
        _uiState.update { it.copy(selectedSubtitle = subtitle) }
        
        if (subtitle == null) {
            // Turning subtitles off disables text, clears text overrides and forgets the saved
            // file.
            savedStateHandle.remove<String>(KEY_SELECTED_SUBTITLE_FILE)
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .setPreferredTextLanguage(null)
                    .setSelectUndeterminedTextLanguage(false)
                    .clearOverridesOfType(C.TRACK_TYPE_TEXT)
            )
        } else {
            savedStateHandle[KEY_SELECTED_SUBTITLE_FILE] = subtitle.file
            applySubtitleOverride()
            Timber.d("selectSubtitle: requested '${subtitle.label}'")
        }
    }

    private fun applySubtitleOverride() {
        // Runs on every track change and on each selection, so a pick made before its track exists
        // is applied once the player exposes it.
        val player = exoPlayer ?: return
        val targetSubtitle = _uiState.value.selectedSubtitle
        
        if (targetSubtitle == null) {
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .clearOverridesOfType(C.TRACK_TYPE_TEXT)
            )
            return
        }

        val tracks = player.currentTracks
        // Matching by id is exact, format.id against the subtitle file. Labels are used only when
        // no text track in any group has a matching id, and the first matching track wins.
        val hasIdMatch = tracks.groups.any { g -> g.type == C.TRACK_TYPE_TEXT && (0 until g.length).any { g.getTrackFormat(it).id == targetSubtitle.file } }
        for (group in tracks.groups) {
            if (group.type == C.TRACK_TYPE_TEXT) {
                for (i in 0 until group.length) {
                    val format = group.getTrackFormat(i)
                    if (format.id == targetSubtitle.file || 
                        (!hasIdMatch && format.label == targetSubtitle.label)) 
                    {
                        // setParameters is called only when the track is not already selected; it
                        // also re-enables text, which starts disabled.
                        if (!group.isTrackSelected(i)) {
                            Timber.d("Forcing selection of subtitle track: ${targetSubtitle.label}")
                            trackSelector.setParameters(
                                trackSelector.buildUponParameters()
                                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                                    .setOverrideForType(
                                        TrackSelectionOverride(group.mediaTrackGroup, i)
                                    )
                            )
                        }
                        // Stops at the first match, selected or not. If nothing matches, the
                        // parameters stay unchanged.
                        return
                    }
                }
            }
        }
    }

    /**
     * Turns the player's text tracks into subtitle entries for the UI. The label falls back to the
     * language, then Unknown Track; the file falls back to internal:i, where i restarts at 0 in
     * each group.
     */
    private fun extractSubtitleTracks() {
        val player = exoPlayer ?: return
        val tracks = player.currentTracks

        val resolvedSubtitles = mutableListOf<Video.Subtitle>()

        for (group in tracks.groups) {
            if (group.type == C.TRACK_TYPE_TEXT) {
                for (i in 0 until group.length) {
                    val format = group.getTrackFormat(i)
                    val label = format.label ?: format.language ?: "Unknown Track"
                    val file = format.id ?: "internal:$i" // Use ExoPlayer's ID or a generated one
                    resolvedSubtitles.add(Video.Subtitle(label = label, file = file))
                }
            }
        }

        if (resolvedSubtitles.isNotEmpty()) {
            _uiState.update { state ->
                // Merge resolved subtitles with existing ones
                // Avoid duplicates based on file
                val combined = (resolvedSubtitles + state.subtitleTracks).distinctBy { it.file }
                state.copy(subtitleTracks = combined)
            }
        }
    }

    /**
     * Checked in order by substring, so query strings don't matter: a URL containing .vtt anywhere
     * is WebVTT. Null or unrecognised URLs are treated as SubRip.
     */
    private fun detectSubtitleMimeType(url: String?): String = when {
        url == null -> MimeTypes.APPLICATION_SUBRIP
        url.contains(".vtt", ignoreCase = true) -> MimeTypes.TEXT_VTT
        url.contains(".srt", ignoreCase = true) -> MimeTypes.APPLICATION_SUBRIP
        url.contains(".ass", ignoreCase = true) || 
        url.contains(".ssa", ignoreCase = true) -> MimeTypes.TEXT_SSA
        else -> MimeTypes.APPLICATION_SUBRIP
    }

    /**
     * Re-fetches subtitles for the current server and merges them into the subtitle list.
     */
    fun refreshSubtitles() {
        // Needs a current server and otherwise does nothing. New entries go after existing ones
        // and are de-duplicated by file, so existing entries win. Only uiState changes; the media
        // item keeps the subtitles it was built with.
        val server = _uiState.value.currentServer ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val subtitles = filmRepository.getSubtitles(server).filter { !it.file.isNullOrEmpty() }
                _uiState.update { state ->
                    state.copy(subtitleTracks = (state.subtitleTracks + subtitles).distinctBy { it.file })
                }
            } catch (e: Exception) {
                Timber.w(e, "Failed to refresh subtitles")
            }
        }
    }

    /**
     * Maps a label to a two-letter code by lowercase prefix or exact code, e.g. Spanish - Latino
     * gives es and pt gives pt. Anything else, including a blank label, gives null.
     */
    private fun resolveLanguageCode(label: String?): String? {
        if (label.isNullOrBlank()) return null
        
        val normalized = label.lowercase().trim()
        return when {
            normalized.startsWith("english") || normalized == "en" -> "en"
            normalized.startsWith("spanish") || normalized.startsWith("español") || normalized == "es" -> "es"
            normalized.startsWith("french") || normalized.startsWith("français") || normalized == "fr" -> "fr"
            normalized.startsWith("german") || normalized.startsWith("deutsch") || normalized == "de" -> "de"
            normalized.startsWith("portuguese") || normalized.startsWith("português") || normalized == "pt" -> "pt"
            normalized.startsWith("italian") || normalized.startsWith("italiano") || normalized == "it" -> "it"
            normalized.startsWith("arabic") || normalized.startsWith("عربي") || normalized == "ar" -> "ar"
            normalized.startsWith("japanese") || normalized.startsWith("日本語") || normalized == "ja" -> "ja"
            normalized.startsWith("korean") || normalized.startsWith("한국어") || normalized == "ko" -> "ko"
            normalized.startsWith("chinese") || normalized.startsWith("中文") || normalized == "zh" -> "zh"
            normalized.startsWith("russian") || normalized.startsWith("русский") || normalized == "ru" -> "ru"
            normalized.startsWith("hindi") || normalized == "hi" -> "hi"
            normalized.startsWith("dutch") || normalized.startsWith("nederlands") || normalized == "nl" -> "nl"
            normalized.startsWith("turkish") || normalized.startsWith("türkçe") || normalized == "tr" -> "tr"
            normalized.startsWith("polish") || normalized.startsWith("polski") || normalized == "pl" -> "pl"
            normalized.startsWith("swedish") || normalized.startsWith("svenska") || normalized == "sv" -> "sv"
            normalized.startsWith("norwegian") || normalized == "no" -> "no"
            normalized.startsWith("danish") || normalized == "da" -> "da"
            normalized.startsWith("finnish") || normalized == "fi" -> "fi"
            normalized.startsWith("greek") || normalized == "el" -> "el"
            normalized.startsWith("czech") || normalized == "cs" -> "cs"
            normalized.startsWith("hungarian") || normalized == "hu" -> "hu"
            normalized.startsWith("romanian") || normalized == "ro" -> "ro"
            else -> null
        }
    }

    /**
     * The aspect ratio and the font size setter below only store the value in uiState; the player
     * itself is not touched.
     */
    fun selectAspectRatioMode(mode: AspectRatioMode) {
        _uiState.update { it.copy(aspectRatioMode = mode) }
        Timber.d("Aspect ratio changed to: ${mode.displayName}")
    }

    fun setSubtitleFontSize(size: Float) {
        _uiState.update { it.copy(subtitleFontSize = size) }
        Timber.d("Subtitle font size changed to: $size")
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    private fun handlePlaybackError(error: PlaybackException) {
        Timber.e(error, "Playback error")
        
        // A decoder error is any of the three decoding error codes, or a cause message containing
        // EXCEEDS_CAPABILITIES, c2.goldfish or MediaCodec, ignoring case. It only changes the
        // final message; the move to the next source happens either way.
        val isDecoderError = (error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED
                || error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED
                || error.errorCode == PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED
                || error.cause?.message?.let { it.contains("EXCEEDS_CAPABILITIES", true) || it.contains("c2.goldfish", true) || it.contains("MediaCodec", true) } == true)

        tryNextSourceOrServer(isDecoderError, error)
    }

    /**
     * Moves one step down the fallback chain: the source after the selected one, else the server
     * after the current one, else a final error. Each step starts a new coroutine, so repeated
     * failures walk the lists in order until they run out.
     */
    private fun tryNextSourceOrServer(isDecoderError: Boolean = false, error: Throwable? = null) {
        val currentSelectedSource = _uiState.value.selectedSource
        val sources = _uiState.value.sources
        // Without a selected source there is no next source, and the server step is tried.
        val nextSource = currentSelectedSource?.let { sources.getOrNull(sources.indexOf(it) + 1) }

        if (nextSource != null) {
            Timber.d("Stream error, trying next source: ${nextSource.name}")
            selectSource(nextSource, "Stream failed. Trying next source...")
            return
        }

        val currentServer = _uiState.value.currentServer
        val servers = _uiState.value.servers
        val nextServer = currentServer?.let { servers.getOrNull(servers.indexOf(it) + 1) }

        if (nextServer != null) {
            Timber.d("All sources failed, trying next server: ${nextServer.name}")
            selectServer(nextServer, "All sources failed. Switching to ${nextServer.name}...")
        } else {
            // Decoder errors show the raw message inside a not-supported text. Other errors go
            // through PlayerErrorUtils, and with no error the generic text is used.
            val userFriendlyError = when {
                isDecoderError && error != null -> "This format is not supported on your device (${error.message})"
                error is PlaybackException -> PlayerErrorUtils.getHumanReadableError(error)
                error != null -> PlayerErrorUtils.getHumanReadableError(error)
                else -> "All available sources failed to play."
            }
            _uiState.update { it.copy(isLoading = false, error = userFriendlyError) }
        }
    }


    /**
     * Episodes only. Looks for number + 1 in the same season number; when no such entry exists,
     * such as after a season's last episode, nextEpisode becomes null.
     */
    private fun loadNextEpisode() {
        if (videoType !is Video.Type.Episode) return

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val allEpisodes = filmRepository.getEpisodesByTvShowId(videoType.tvShow.id)
                
                // Try to find sequential next episode
                val sequentialNext = allEpisodes.find { it.number == videoType.number + 1 && it.season?.number == videoType.season.number }
                
                val selectedNext = sequentialNext
                
                // The found episode is copied with tvShow and season filled from the current
                // videoType.
                val nextEpFull = selectedNext?.let { ep ->
                    ep.copy(
                        tvShow = TvShow(
                            id = videoType.tvShow.id,
                            title = videoType.tvShow.title,
                            poster = videoType.tvShow.poster,
                            banner = videoType.tvShow.banner
                        ),
                        season = Season(number = videoType.season.number, title = videoType.season.title)
                    )
                }
                
                _uiState.update { it.copy(nextEpisode = nextEpFull) }
                
                // Prefetch the next episode in the background
                nextEpFull?.let {
                    // Prefetching starts only when a next episode was found.
                    EpisodePrefetchManager.getInstance().prefetchEpisode(it, 5000L)
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to load next episode")
            }
        }
    }


    fun releasePlayer(markWatched: Boolean = false) {
        // Tracking stops first. Position and play state are then written to SavedStateHandle and
        // into the final history write, all before stop and release. Afterwards initializePlayer
        // can build a new player, and selectSource does nothing until selectServer fetches a video
        // again.
        progressTrackingJob?.cancel()
        progressTrackingJob = null
        
        exoPlayer?.let { player ->
            savedStateHandle[KEY_PLAYBACK_POSITION] = player.currentPosition
            savedStateHandle[KEY_WAS_PLAYING] = player.isPlaying

            // The duration may be negative if the item never loaded; updateWatchHistory then uses
            // a ratio of 0, so only markWatched can mark the item watched.
            updateWatchHistory(player.currentPosition, player.duration, markAsWatched = markWatched)
            
            player.stop()
            player.clearMediaItems()
            player.release()
        }
        exoPlayer = null
        currentVideo = null
    }

    /**
     * Updates watch history based on current playback position.
     * Uses threshold-based logic.
     *
     * Logic:
     * - If position >= threshold (e.g., 90%+) → Mark as watched
     * - If position >= minTime but < threshold → Save progress for resume
     * - If position < minTime → Don't save to avoid false progress
     *
     * This ensures that:
     * 1. Content completion is accurate based on completion ratio, not just position
     * 2. Resume progress is saved for incomplete watches
     */
    private fun updateWatchHistory(playbackPosition: Long, duration: Long, markAsWatched: Boolean = false) {
        // Example: a 20 min item (1,200,000 ms) has threshold 0.90 and minimum 5,000 ms. Stopped
        // at 1,100,000 ms the ratio is 0.917, so it is marked watched and its history cleared. At
        // 3,000 ms it is skipped, and at 600,000 ms progress is saved with watched set false.
        CoroutineScope(Dispatchers.IO).launch {
            val watchItem = when (videoType) {
                is Video.Type.Movie -> filmRepository.getMovieById(videoType.id)
                is Video.Type.Episode -> filmRepository.getEpisodeById(videoType.id)
            } ?: return@launch
            
            val threshold = getCompletionThreshold(duration)
            val minWatchTime = getMinWatchTimeForSave(duration)
            val completionRatio = if (duration > 0) playbackPosition.toDouble() / duration else 0.0
            
            // markAsWatched forces the watched path even when the duration is unknown.
            val shouldMarkWatched = (completionRatio >= threshold && duration > 0) || markAsWatched
            Timber.d("Watch history check: ratio=$completionRatio, threshold=$threshold, watched=$shouldMarkWatched")
            
            if (playbackPosition < minWatchTime && !shouldMarkWatched) {
                Timber.d("Skipping save - position $playbackPosition < minWatchTime $minWatchTime")
                return@launch
            }
            
            if (shouldMarkWatched) {
                watchItem.watched = true
                watchItem.watchedDate = Calendar.getInstance()
                watchItem.watchHistory = null // Clear progress for watched items
            } else {
                // Saving progress clears an earlier watched mark and date, so a partial rewatch
                // shows as in progress.
                watchItem.watched = false
                watchItem.watchedDate = null
                watchItem.watchHistory = WatchHistory(
                    lastEngagementTimeUtcMillis = System.currentTimeMillis(),
                    lastPlaybackPositionMillis = playbackPosition,
                    durationMillis = duration
                )
            }

            // Propagate progression reset if this episode is watched
            if (videoType is Video.Type.Episode && shouldMarkWatched) {
                // Runs only for episodes that end up watched, forced ones included, and before
                // this episode's own row is written.
                filmRepository.resetProgressionFromEpisode(videoType.id)
            }

            filmRepository.updateDao(watchItem as Show)

            // Server sync is skipped without a signed-in user email. Sync errors are logged and do
            // not undo the local write.
            if (syncRepository.isAutoSyncEnabled()) {
                try {
                    val user = UserPreferences.currentUser
                    val userEmail = user?.email
                    if (userEmail != null) {
                        if (watchItem is Movie) {
                            syncRepository.syncMovieProgress(watchItem, userEmail)
                        } else if (watchItem is Episode) {
                            syncRepository.syncEpisodeProgress(watchItem, userEmail)
                        }
                        Timber.d("Final progress synced to server")
                    }
                } catch (e: Exception) {
                    Timber.w(e, "Failed to sync final progress to server")
                }
            }
            
            Timber.d("Updated watch history: position=$playbackPosition, duration=$duration, watched=$shouldMarkWatched")
        }
    }

    /**
     * Hook for preparing the media cache before playback; currently does nothing.
     */
    private suspend fun PlayerViewModel.prepareMediaCache() {
    }

    /**
     * Builds a human-readable track label from format information.
     */
    private fun buildTrackLabel(format: Format, language: String): String {
        // format.label wins. Otherwise, e.g. language de with 6 channels and 384,000 bps gives
        // German (6 ch) (384 kbps); a channel count or bitrate of 0 or below is left out.
        return format.label ?: buildString {
            append(languageToLabel(language))
            if (format.channelCount > 0) {
                append(" (${format.channelCount} ch)")
            }
            if (format.bitrate > 0) {
                append(" (${format.bitrate / 1000} kbps)")
            }
        }
    }

    private fun languageToLabel(language: String): String {
        // Only four codes have names; any other code, including unknown, becomes Unknown (code).
        return when (language.lowercase()) {
            "en" -> "English"
            "fr" -> "French"
            "es" -> "Spanish"
            "de" -> "German"
            else -> "Unknown ($language)"
        }
    }

    /**
     * Prepares player for playing the next episode.
     */
    fun prepareForNextEpisode() {
        // Keeps the player for reuse. Final progress is written without forcing watched, the item
        // is cleared, and track choices are reset so the next item starts with text off and audio
        // chosen by the player. SavedStateHandle is left as is, and currentVideo is cleared, so
        // selectServer must run again before selectSource does anything.
        progressTrackingJob?.cancel()
        progressTrackingJob = null
        
        exoPlayer?.let { player ->
            updateWatchHistory(player.currentPosition, player.duration, markAsWatched = false)

            player.stop()
            player.clearMediaItems()
            
            // Reset track selection to default for the new episode
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .clearOverrides()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
            )
        }
        currentVideo = null
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the player and writes final progress. The write runs in its own scope, so it
        // is not cancelled along with viewModelScope.
        releasePlayer()
    }

    /**
     * Keys into SavedStateHandle, which keeps these values for this ViewModel across recreation.
     */
    private companion object {
        const val KEY_SELECTED_SERVER_ID = "selected_server_id"
        const val KEY_SELECTED_SOURCE_URL = "selected_source_url"
        const val KEY_SELECTED_SUBTITLE_FILE = "selected_subtitle_file"
        const val KEY_SELECTED_AUDIO_TRACK_ID = "selected_audio_track_id"
        const val KEY_PLAYBACK_POSITION = "playback_position"
        const val KEY_WAS_PLAYING = "was_playing"
        
        /**
         * Sent as User-Agent on every request through the data source factory, and again in the
         * per-source header map.
         */
        const val DEFAULT_USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36"

    }

    /**
     * Rewind applied when resuming: a base step by duration band, scaled by how far in the viewer
     * was. Example: 100 min (6,000,000 ms) gives 20,000 ms; stopped at 85% the factor is 1.25, so
     * the rewind is 25,000 ms.
     */
    private fun calculateSmartOffset(duration: Long, lastPosition: Long): Long {
        val completionRatio = lastPosition.toFloat() / duration
        
        val baseOffset = when {
            duration < 15 * 60 * 1000 -> 3000L // < 15 min
            duration < 30 * 60 * 1000 -> 5000L // < 30 min
            duration < 60 * 60 * 1000 -> 10000L // < 1 hour
            duration < 90 * 60 * 1000 -> 15000L // < 1.5 hours
            duration < 2 * 60 * 60 * 1000 -> 20000L // < 2 hours
            duration < 3 * 60 * 60 * 1000 -> 25000L // < 3 hours
            else -> 30000L // 3+ hours
        }
        
        val factor = when {
            completionRatio < 0.1f -> 0.5f // First 10%: reduce offset
            completionRatio < 0.3f -> 0.75f // 10-30%: slightly reduce
            completionRatio > 0.8f -> 1.25f // Over 80%: increase offset
            else -> 1.0f // Middle: normal offset
        }
        
        return (baseOffset * factor).toLong()
    }

    /**
     * Share of the duration counted as finished, rising with length: a 25 min episode needs 90%, a
     * 2 h film 95%. Used for watched marking and for restarting from 0, and periodic saves stop 5
     * points below it.
     */
    private fun getCompletionThreshold(duration: Long): Float {
        return when {
            duration < 15 * 60 * 1000 -> 0.88f // < 15 min
            duration < 30 * 60 * 1000 -> 0.90f // < 30 min
            duration < 60 * 60 * 1000 -> 0.92f // < 1 hour
            duration < 90 * 60 * 1000 -> 0.94f // < 1.5 hours
            duration < 150 * 60 * 1000 -> 0.95f // < 2.5 hours
            else -> 0.96f // 2.5+ hours
        }
    }
    
    /**
     * Below this position calculateResumePosition resumes exactly, without rewinding. For a 45 min
     * episode, 89,000 ms resumes as is while 90,000 ms is rewound.
     */
    private fun getMinPositionForOffset(duration: Long): Long {
        return when {
            duration < 30 * 60 * 1000 -> 60_000L // < 30 min: 1 min
            duration < 60 * 60 * 1000 -> 90_000L // < 1 hour: 1.5 min
            duration < 2 * 60 * 60 * 1000 -> 120_000L // < 2 hours: 2 min
            else -> 180_000L // 2+ hours: 3 min
        }
    }
    
    /**
     * Minimum position before updateWatchHistory stores progress, unless the item is being marked
     * watched. For a 45 min item, 12 s is saved and 9 s is not.
     */
    private fun getMinWatchTimeForSave(duration: Long): Long {
        return when {
            duration < 10 * 60 * 1000 -> 3000L // < 10 min: 3 seconds
            duration < 30 * 60 * 1000 -> 5000L // < 30 min: 5 seconds
            duration < 60 * 60 * 1000 -> 10000L // < 1 hour: 10 seconds
            else -> 15000L // 1+ hour: 15 seconds
        }
    }

    /**
     * The position and duration pair read from the player on Main in saveProgressIfNeeded, where
     * it is destructured.
     */
    private data class PlayerProgressState(
        val position: Long,
        val duration: Long
    )
}
