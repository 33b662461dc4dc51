/*
 * Shows full-screen video playback driven by a `PlayerViewModel`. The composable collects the view
 * model's `uiState` and `playbackState` flows and asks it to create the player once. It draws the
 * video surface and a `SubtitleView` fed by a cue listener, then layers the controller, the error
 * and loading overlays and six option pickers on top. Choices made in the pickers go back through
 * view model methods, and the new state flows back in. Window settings (orientation, system bars,
 * keep-screen-on) are tied to the composable's lifetime, and `findActivity` reaches the hosting
 * `Activity` by unwrapping the context chain.
 */
package com.telleto.sflixtv.screens.player

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView
import androidx.media3.ui.compose.PlayerSurface
import androidx.media3.ui.compose.SURFACE_TYPE_SURFACE_VIEW
import androidx.media3.ui.compose.modifiers.resizeWithContentScale
import androidx.media3.ui.compose.state.rememberPresentationState
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.ui.CircularLoadingWithText
import com.telleto.sflixtv.ui.OptionSelector
import com.telleto.sflixtv.ui.SelectionOption
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.delay

/**
 * `title` and `subtitle` are only passed to the controller, and `onPlayNext` is called with the
 * next episode both by autoplay and by the controller's next button. Each overlay's visibility is
 * local state here, and all playback data comes from the view model.
 */
@SuppressLint("UnsafeOptInUsageError")
@Composable
fun PlayerScreen(
    title: String,
    subtitle: String,
    viewModel: PlayerViewModel = hiltViewModel(),
    onBackPressed: () -> Unit,
    onPlayNext: (Episode) -> Unit
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    val configuration = LocalConfiguration.current
    // Widths under 600dp count as a phone, so a 411dp phone gives true and a 960dp TV gives false;
    // the flag is used only to lower the default subtitle size.
    val isMobile = configuration.screenWidthDp < 600

    // --- Controller & Autoplay State ---
    var showControls by remember { mutableStateOf(true) }


    // --- Auto-hide Controller Timer ---
    LaunchedEffect(showControls, playbackState.isPlaying) {
        // The effect restarts whenever either key changes, so pausing cancels the pending hide and
        // keeps the controls up, and resuming starts a fresh 5 s countdown.
        if (showControls && playbackState.isPlaying) {
            delay(5000)
            showControls = false
        }
    }

    LaunchedEffect(showControls) {
        // If no `Activity` is reachable, the system bars are left untouched.
        val activity = context.findActivity() ?: return@LaunchedEffect
        val window = activity.window
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)

        // While the bars are hidden, a swipe brings them back only briefly, so they don't stay
        // over the video.
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // System bars follow controller visibility: they show with the controls and hide with
        // them.
        if (showControls) {
            insetsController.show(WindowInsetsCompat.Type.systemBars())
        } else {
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    // --- Orientation Lifecycle ---
    DisposableEffect(Unit) {
        // Without an `Activity` there is nothing to change, so disposal does nothing.
        val activity = context.findActivity() ?: return@DisposableEffect onDispose {
            /* No op */
        }
        // The current orientation is read before it is overridden so that `onDispose` can put it
        // back when the screen leaves composition.
        val originalOrientation = activity.requestedOrientation
        val window = activity.window

        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // This lets the video draw under the system bars; `onDispose` sets it back to fitting the
        // system windows.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The short-edges cutout mode exists only on API 28 (P) and later, so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        onDispose {
            activity.requestedOrientation = originalOrientation
            WindowCompat.setDecorFitsSystemWindows(window, true)
        }
    }

    DisposableEffect(Unit) {
        val activity = context.findActivity() ?: return@DisposableEffect onDispose {
            /* No op */
        }
        // The screen stays awake for as long as this composable is in composition, and the flag is
        // cleared on dispose.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // --- Overlay States ---
    var showServers by rememberSaveable { mutableStateOf(false) }
    // These flags use `rememberSaveable`, so an open picker survives a configuration change such
    // as a rotation.
    var showQuality by rememberSaveable { mutableStateOf(false) }
    var showAudio by rememberSaveable { mutableStateOf(false) }
    var showSubtitles by rememberSaveable { mutableStateOf(false) }
    var showSubtitleSize by rememberSaveable { mutableStateOf(false) }
    var showAspectRatio by rememberSaveable { mutableStateOf(false) }

    // --- Player Initialization ---
    LaunchedEffect(Unit) {
        // `LaunchedEffect(Unit)` runs once per entry into composition. The font check reads
        // `uiState` at that moment: 18 is the Medium option, so on a phone a Medium size becomes
        // 14 (Small), and any other saved size is kept.
        viewModel.initializePlayer(context)
        // Set smaller default font for mobile
        if (isMobile && uiState.subtitleFontSize == 18f) {
            viewModel.setSubtitleFontSize(14f)
        }
    }

    // Back closes one open picker per press, in the order listed, and leaves the screen only when
    // none is open. For example, with Subtitles and Audio both open, the first press closes
    // Subtitles, the second closes Audio and the third calls `onBackPressed`. Visible controls are
    // not in this list, so Back exits even while they show.
    BackHandler {
        when {
        showSubtitles -> showSubtitles = false
        showSubtitleSize -> showSubtitleSize = false
        showAudio -> showAudio = false
        showQuality -> showQuality = false
        showServers -> showServers = false
        showAspectRatio -> showAspectRatio = false
        else -> {
            onBackPressed()
        } // Only exit player
    }
    }

    // --- Autoplay Logic ---
    LaunchedEffect(playbackState.playbackState) {
        // The effect is keyed on the state value, so it runs once each time playback becomes
        // ENDED. It moves on only when the autoplay preference is on and a next episode exists,
        // and it calls `prepareForNextEpisode` before handing the episode to the navigation
        // callback.
        if (playbackState.playbackState == Player.STATE_ENDED && UserPreferences.autoplayNext) {
            uiState.nextEpisode?.let {
                viewModel.prepareForNextEpisode()
                onPlayNext(it)
            }
        }
    }

    // --- Main Layout ---

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Until the view model has a player, only the error and loading overlays and the pickers
        // are drawn.
        viewModel.exoPlayer?.let { exoPlayer ->
            val presentationState = rememberPresentationState(exoPlayer)
            // This holds the cues currently on screen, starting from the player's current cues so
            // that nothing is blank before the first callback.
            val subtitles = remember { mutableStateOf(exoPlayer.currentCues.cues) }

            // --- Listeners ---
            DisposableEffect(exoPlayer) {
                // Each cue group is written into state, which reruns the `AndroidView` update
                // lambda below. The listener is removed on dispose or when the player instance
                // changes.
                val listener = object : Player.Listener {
                    override fun onCues(cueGroup: CueGroup) {
                        subtitles.value = cueGroup.cues
                    }
                }
                exoPlayer.addListener(listener)
                onDispose {
                    exoPlayer.removeListener(listener)
                }
            }

            // --- Player Surface & Controls ---
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .onKeyEvent {
                        // While the controls are hidden, the first D-pad or Enter key-down only
                        // reveals them and is consumed, so it doesn't also act on a button. Once
                        // the controls are visible, every key passes through to the controller.
                        if (!showControls && it.type == KeyEventType.KeyDown) {
                            when (it.key) {
                                Key.DirectionCenter,
                                Key.Enter,
                                Key.DirectionUp,
                                Key.DirectionDown,
                                Key.DirectionLeft,
                                Key.DirectionRight -> {
                                    showControls = true
                                    true
                                }
                                else -> false
                            }
                        } else {
                            false
                        }
                    }
                    .focusable()
                    .pointerInput(Unit) {
                        // A single tap toggles the controls. A double tap seeks 10 s, and its
                        // direction comes from which half of the surface was tapped.
                        detectTapGestures(
                            onDoubleTap = { offset ->
                                if (offset.x < size.width / 2) {
                                    // A rewind is clamped at zero: a position of 4,000 ms gives
                                    // -6,000, which becomes 0.
                                    val newPos =
                                        (exoPlayer.currentPosition - 10_000).coerceAtLeast(0L)
                                    exoPlayer.seekTo(newPos)
                                } else {
                                    // A forward seek is clamped at the duration: 95,000 ms of
                                    // 100,000 gives 105,000, which becomes 100,000.
                                    val newPos =
                                        (exoPlayer.currentPosition + 10_000).coerceAtMost(exoPlayer.duration)
                                    exoPlayer.seekTo(newPos)
                                }
                            },
                            onTap = { showControls = !showControls }
                        )
                    }
            ) {
                // `SurfaceView` renders the frames. The resize uses the video size from
                // `presentationState`: FIT letterboxes, FILL stretches, ZOOM crops, and the two
                // fixed modes fill one axis.
                PlayerSurface(
                    player = exoPlayer,
                    surfaceType = SURFACE_TYPE_SURFACE_VIEW,
                    modifier = Modifier
                        .fillMaxSize()
                        .resizeWithContentScale(
                            contentScale = when (uiState.aspectRatioMode) {
                                PlayerViewModel.AspectRatioMode.FIT -> ContentScale.Fit
                                PlayerViewModel.AspectRatioMode.FILL -> ContentScale.FillBounds
                                PlayerViewModel.AspectRatioMode.ZOOM -> ContentScale.Crop
                                PlayerViewModel.AspectRatioMode.FIXED_WIDTH -> ContentScale.FillWidth
                                PlayerViewModel.AspectRatioMode.FIXED_HEIGHT -> ContentScale.FillHeight
                            },
                            sourceSizeDp = presentationState.videoSizeDp
                        )
                )

                // `factory` runs once and sets the style: white text, no background or window
                // colour, and a black outline. `update` runs again on each recomposition that
                // reads changed cues or font size, so the same view is reused and only its cues
                // and size are refreshed.
                AndroidView(
                    factory = { ctx ->
                        SubtitleView(ctx).apply {
                            setUserDefaultStyle()
                            // Customize style here
                            setStyle(CaptionStyleCompat(android.graphics.Color.WHITE, 0, 0, CaptionStyleCompat.EDGE_TYPE_OUTLINE, android.graphics.Color.BLACK, null))
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { subtitleView ->
                        subtitleView.setCues(subtitles.value)
                        subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, uiState.subtitleFontSize)
                    }
                )
            }

            // --- Custom Player Controller ---
            PlayerController(
                modifier = Modifier.fillMaxSize(),
                isVisible = showControls,
                canPlayNext = uiState.nextEpisode != null,
                title = title,
                subtitle = subtitle,
                isPlaying = playbackState.isPlaying,
                currentPosition = playbackState.currentPosition,
                duration = playbackState.duration,
                onBackClick = onBackPressed,
                onPlayPauseClick = { if (playbackState.isPlaying) exoPlayer.pause() else exoPlayer.play() },
                onAudioTrackClick = { showAudio = true; showControls = false },
                onPlayNextClick = {
                    uiState.nextEpisode?.let {
                        // The next episode is prepared before navigating, the same order autoplay
                        // uses.
                        viewModel.prepareForNextEpisode()
                        onPlayNext(it)
                    }
                },
                onServerClick = { showServers = true; showControls = false },
                onSubtitleClick = {
                    showSubtitles = true;
                    showControls = false;
                    viewModel.refreshSubtitles()
                },
                onSubtitleSizeClick = { showSubtitleSize = true; showControls = false },
                onSourceClick = { showQuality = true; showControls = false },
                onAspectRatioClick = { showAspectRatio = true; showControls = false },
                onSeek = { exoPlayer.seekTo(it) },
            )
        }

        // --- Error & Loading Overlays ---
        uiState.error?.let { error ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.95f)),
                contentAlignment = Alignment.Center
            ) {
                // The error overlay is drawn over the player with 95% black, so playback stays
                // underneath but hidden.
                Column(
                    modifier = Modifier.padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.ErrorOutline,
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                        tint = Color.Red
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        "Playback Error",
                        color = Color.White,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        error,
                        color = Color.White.copy(alpha = 0.7f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Retry clears the error, refreshes subtitles and reselects the current
                        // server to reload the stream. If there is no current server, only the
                        // first two steps happen.
                        Button(
                            onClick = {
                                viewModel.clearError()
                                viewModel.refreshSubtitles()
                                uiState.currentServer?.let { viewModel.selectServer(it) }
                            },
                            colors = ButtonDefaults.colors(
                                containerColor = Color.White,
                                contentColor = Color.Black
                            )
                        ) { Text("Retry") }
                        Button(
                            onClick = onBackPressed,
                            colors = ButtonDefaults.colors(containerColor = Color.White.copy(alpha = 0.1f))
                        ) { Text("Go Back") }
                    }
                }
            }
        }



        // An error suppresses both spinners. While loading, the view model's message wins over
        // "Buffering…": with `isLoading` false and buffering true, the text is "Buffering…". An
        // IDLE player with neither flag set shows "Loading media…".
        if ((uiState.isLoading || playbackState.isBuffering) && uiState.error == null) {
            CircularLoadingWithText(
                modifier = Modifier.align(Alignment.Center),
                text = if (uiState.isLoading) uiState.loadingMessage else "Buffering…"
            )
        } else if (playbackState.playbackState == Player.STATE_IDLE && uiState.error == null) {
            CircularLoadingWithText(
                modifier = Modifier.align(Alignment.Center),
                text = "Loading media…"
            )
        }

        // --- Selector Overlays using OptionSelector utility ---
        OptionSelector(
            visible = showSubtitles,
            title = "Subtitles",
            options = buildList {
                // "Off" is marked when no subtitle is selected. The filter keeps only tracks that
                // have a file, which is what the `!!` relies on, and the file doubles as the
                // option value that is looked up again on selection. Numbering counts only the
                // tracks left after filtering, so an unlabeled third remaining track reads "Track
                // 3".
                add(SelectionOption("Off", "off", uiState.selectedSubtitle == null))
                addAll(uiState.subtitleTracks.filter{ !it.file.isNullOrEmpty() }.mapIndexed { index, sub ->
                    val label = sub.label?.takeIf { it.isNotBlank() } ?: "Track ${index + 1}"
                    SelectionOption(label, sub.file!!, sub == uiState.selectedSubtitle)
                })
            },
            onOptionSelected = {
                val selectedTrack = if (it == "off") null else uiState.subtitleTracks.find { track ->
                    track.file == it
                }
                viewModel.selectSubtitle(selectedTrack)
                showSubtitles = false
            },
            onDismiss = {
                showSubtitles = false
            },
            isFocusable = true


        )
        // Each value is the size as a string and is parsed back with `toFloat`. A stored size not
        // in this list, such as 16, leaves no option marked.
        OptionSelector(
            visible = showSubtitleSize,
            title = "Subtitle Size",
            options = listOf(
                SelectionOption("Extra Small", "12", uiState.subtitleFontSize == 12f),
                SelectionOption("Small", "14", uiState.subtitleFontSize == 14f),
                SelectionOption("Medium", "18", uiState.subtitleFontSize == 18f),
                SelectionOption("Large", "24", uiState.subtitleFontSize == 24f),
                SelectionOption("Extra Large", "32", uiState.subtitleFontSize == 32f)
            ),
            onOptionSelected = {
                viewModel.setSubtitleFontSize(it.toFloat())
                showSubtitleSize = false
            },
            onDismiss = { showSubtitleSize = false },
            isFocusable = true

        )
        // Servers are identified by name, so if two servers share a name, selecting it picks the
        // first.
        OptionSelector(
            visible = showServers,
            title = "Servers",
            options = uiState.servers.map { SelectionOption(it.name, it.name, it == uiState.currentServer) },
            onOptionSelected = {
                uiState.servers.find { s -> s.name == it }?.let { s -> viewModel.selectServer(s) }
                showServers = false
            },
            onDismiss = { showServers = false }
        )
        // Only tracks with both a label and an id are listed. The choice is found again by id, and
        // the result of `find`, which may be null, is passed as it is.
        OptionSelector(
            visible = showAudio,
            title = "Audio",
            options = uiState.audioTracks.filter{ it.label.isNotEmpty() && it.id.isNotEmpty() }.map {
                SelectionOption(it.label, it.id, it == uiState.selectedAudioTrack)
            },
            onOptionSelected = {
                viewModel.selectAudioTrack(uiState.audioTracks.find { track -> track.id == it })
                showAudio = false
            },
            onDismiss = { showAudio = false },
            isFocusable = true
        )
        // Sources are listed only when both name and URL are present, and the URL serves as the
        // key that is looked up on selection.
        OptionSelector(
            visible = showQuality,
            title = "Quality",
            options = uiState.sources.filter{ !it.name.isNullOrEmpty() && !it.url.isNullOrEmpty() }.map {
                SelectionOption(it.name!!, it.url!!, it == uiState.selectedSource)
            },
            onOptionSelected = {
                uiState.sources.find { s -> s.url == it }?.let { s -> viewModel.selectSource(s) }
                showQuality = false
            },
            onDismiss = { showQuality = false },
            isFocusable = true
        )
        // The enum's name is the option value, so `valueOf` turns the selection back into the same
        // entry, while `displayName` is what the user sees.
        OptionSelector(
            visible = showAspectRatio,
            title = "Aspect Ratio",
            options = PlayerViewModel.AspectRatioMode.entries.map {
                SelectionOption(it.displayName, it.name, it == uiState.aspectRatioMode)
            },
            onOptionSelected = {
                viewModel.selectAspectRatioMode(PlayerViewModel.AspectRatioMode.valueOf(it))
                showAspectRatio = false
            },
            onDismiss = { showAspectRatio = false },
            isFocusable = true
        )
    }
}


/**
 * Walks down `baseContext` links until an `Activity` is found. It returns null when the chain ends
 * at a context that is neither an `Activity` nor a wrapper, and the window effects above then do
 * nothing.
 */
private fun Context.findActivity(): Activity? {
    if (this is Activity) return this
    if (this is ContextWrapper) return baseContext.findActivity()
    return null
}
