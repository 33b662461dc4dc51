/*
 * Draws the video player's overlay controls: a top bar with back, title and live badge, optional
 * center skip and play buttons on small screens, and a bottom area with the timeline and control
 * buttons. PlayerController owns no playback state; the caller passes position, duration and
 * flags, and gets every user action back through callbacks such as onSeek and onPlayPauseClick.
 * Layout branches on a single small-screen flag: a non-TV device narrower than 600dp gets compact
 * spacing and a large centered play button, while other screens get a focusable bottom-row play
 * button that takes focus when the overlay appears. The three private button composables share one
 * look: a translucent white fill that turns solid white with a black icon when focused.
 */
package com.telleto.sflixtv.screens.player

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.AudioFile
import androidx.compose.material.icons.filled.FormatSize
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.HighQuality
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.utils.device.isTvDevice

@Composable
fun PlayerController(
    modifier: Modifier = Modifier,
    isVisible: Boolean = false,
    isLive: Boolean = false,
    canPlayNext: Boolean = false,
    title: String = "Title",
    subtitle: String = "Description",
    // Playback state
    isPlaying: Boolean = false,
    currentPosition: Long = 0,
    duration: Long = 0,
    // Control callbacks
    onBackClick: () -> Unit = {},
    onPlayPauseClick: () -> Unit = {},
    showAudioControl: Boolean = true,
    onAudioTrackClick: () -> Unit = {},
    onPlayNextClick: () -> Unit = {},
    onServerClick: () -> Unit = {},
    onSubtitleClick: () -> Unit = {},
    onSubtitleSizeClick: () -> Unit = {},
    onSourceClick: () -> Unit = {},
    onAspectRatioClick: () -> Unit = {},
    onSeek: (Long) -> Unit = {}
) {
    // The screen is treated as small only when isTvDevice() returns false and the width is under
    // 600dp, so a TV never uses the compact layout whatever its width; for example, a 411dp-wide
    // phone is small, a 900dp tablet is not.
    val isTv = isTvDevice()
    val config = LocalConfiguration.current
    val isSmallScreen = !isTv && config.screenWidthDp < 600
    // These bases set the outer margins of both bars: 16dp/12dp on small screens and 32dp/24dp
    // otherwise.
    val horizontalBase = if (isSmallScreen) 16.dp else 32.dp
    val verticalBase = if (isSmallScreen) 12.dp else 24.dp

    // Content is composed only while visible or fading, with a 300ms fade each way; the caller
    // decides visibility through isVisible.
    androidx.compose.animation.AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        // Remembered inside the animated content, so the requester is recreated each time the
        // overlay is shown again.
        val playPauseFocusRequester = remember { FocusRequester() }

        // Auto-focus play/pause button when controls become visible (not on small screens)
        LaunchedEffect(isVisible) {
            // The requester is attached only to the bottom-row play/pause button, which is not
            // composed on small screens, so focus is requested only when that button exists.
            if (isVisible && !isSmallScreen) {
                playPauseFocusRequester.requestFocus()
            }
        }

        // The four gradient stops are spread evenly: 70% black at the top behind the title, clear
        // through the middle over the video, and 85% black at the bottom behind the timeline and
        // buttons.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.7f),
                            Color.Transparent,
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.85f)
                        )
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Safe-drawing insets are read once and added to the padding of both the top bar and
            // the bottom column, keeping controls clear of cutouts and system bars.
            val insets = WindowInsets.safeDrawing.asPaddingValues()

            // ‚îÄ‚îÄ Top bar ‚îÄ‚îÄ
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .padding(
                        start = insets.calculateLeftPadding(LayoutDirection.Ltr) + (horizontalBase - if (isSmallScreen) 8.dp else 8.dp),
                        top = insets.calculateTopPadding() + (if (isSmallScreen) 8.dp else 24.dp),
                        end = horizontalBase
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back button
                SecondaryControlButton(
                    icon = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Go Back",
                    size = if (isSmallScreen) 40.dp else 48.dp,
                    onClick = onBackClick
                )

                Spacer(modifier = Modifier.width(if (isSmallScreen) 12.dp else 24.dp))

                // Title and source info
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = if (isSmallScreen) 18.sp else 28.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // A blank subtitle drops the second line entirely, so the title row stays one
                    // line tall.
                    if (subtitle.isNotBlank()) {
                        Text(
                            text = subtitle,
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = if (isSmallScreen) 13.sp else 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }

                // Live indicator
                if (isLive) {
                    // Shown only for live content, which also loses the timeline and the 10s skip
                    // buttons further down.
                    Box(
                        modifier = Modifier
                            .background(Color.Red, RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = "LIVE",
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // ‚îÄ‚îÄ Center controls (skip/play/pause) ‚Äî small screens ‚îÄ‚îÄ
            if (isSmallScreen) {
                // On small screens this is the only play/pause button, 72dp wide and centered,
                // with the two skip buttons 48dp to either side; it gets no focus requester.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(48.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (!isLive) {
                        IconButtonWithLabel(
                            icon = Icons.Filled.Replay10,
                            contentDescription = "Backward 10s",
                            onClick = {
                                val newPos = (currentPosition - 10000).coerceAtLeast(0)
                                onSeek(newPos)
                            }
                        )
                    }
                    PrimaryControlButton(
                        icon = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (isPlaying) "Pause" else "Play",
                        size = 72.dp,
                        onClick = onPlayPauseClick
                    )
                    if (!isLive) {
                        IconButtonWithLabel(
                            icon = Icons.Filled.Forward10,
                            contentDescription = "Forward 10s",
                            onClick = {
                                val newPos = (currentPosition + 10000).coerceAtMost(duration)
                                onSeek(newPos)
                            }
                        )
                    }
                }
            }

            // ‚îÄ‚îÄ Bottom controls ‚îÄ‚îÄ
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(
                        start = insets.calculateLeftPadding(LayoutDirection.Ltr) + horizontalBase,
                        end = insets.calculateRightPadding(LayoutDirection.Ltr) + horizontalBase,
                        bottom = insets.calculateBottomPadding() + verticalBase
                    )
            ) {
                // Timeline
                if (!isLive) {
                    // Position, duration and onSeek pass straight through, so seeks from the
                    // timeline reach the caller the same way as the skip buttons.
                    PlayerTimeline(
                        modifier = Modifier.fillMaxWidth(),
                        currentPosition = currentPosition,
                        duration = duration,
                        onSeek = onSeek
                    )
                    Spacer(modifier = Modifier.height(if (isSmallScreen) 16.dp else 20.dp))
                }

                // Bottom row: Play/Pause left, other controls right
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Left side: Play/Pause + Next (play/pause only shown here on larger screens)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // On larger screens play/pause lives here at 56dp and carries the
                        // requester that the LaunchedEffect above focuses; exactly one play/pause
                        // button exists in either layout.
                        if (!isSmallScreen) {
                            PrimaryControlButton(
                                icon = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                                contentDescription = if (isPlaying) "Pause" else "Play",
                                focusRequester = playPauseFocusRequester,
                                size = 56.dp,
                                onClick = onPlayPauseClick
                            )
                        }
                        if (canPlayNext) {
                            // The gap is only needed when a play/pause button precedes the next
                            // button, which is not the case on small screens.
                            if (!isSmallScreen) Spacer(modifier = Modifier.width(12.dp))
                            SecondaryControlButton(
                                icon = Icons.Filled.SkipNext,
                                contentDescription = "Next episode",
                                size = 44.dp,
                                onClick = onPlayNextClick
                            )
                        }
                    }

                    // Right side: secondary controls
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(if (isSmallScreen) 8.dp else 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Aspect ratio and quality are left out on small screens to save width;
                        // the quality button calls onSourceClick.
                        if (!isSmallScreen) {
                            SecondaryControlButton(
                                icon = Icons.Filled.AspectRatio,
                                contentDescription = "Aspect ratio",
                                size = 44.dp,
                                onClick = onAspectRatioClick
                            )
                            SecondaryControlButton(
                                icon = Icons.Filled.HighQuality,
                                contentDescription = "Quality",
                                size = 44.dp,
                                onClick = onSourceClick
                            )
                        }

                        // Subtitles, subtitle size and the settings button are present in every
                        // layout; audio depends only on showAudioControl.
                        SecondaryControlButton(
                            icon = Icons.Filled.Subtitles,
                            contentDescription = "Subtitles",
                            size = 44.dp,
                            onClick = onSubtitleClick
                        )
                        SecondaryControlButton(
                            icon = Icons.Filled.FormatSize,
                            contentDescription = "Subtitle Size",
                            size = 44.dp,
                            onClick = onSubtitleSizeClick
                        )
                        if (showAudioControl) {

                            SecondaryControlButton(
                                icon = Icons.Filled.AudioFile,
                                contentDescription = "Audio",
                                size = 44.dp,
                                onClick = onAudioTrackClick
                            )
                        }

                        // The settings button calls onServerClick, not a separate settings
                        // callback.
                        SecondaryControlButton(
                            icon = Icons.Filled.Settings,
                            contentDescription = "More Settings",
                            size = 44.dp,
                            onClick = onServerClick
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun PrimaryControlButton(
    icon: ImageVector,
    contentDescription: String,
    focusRequester: FocusRequester? = null,
    size: Dp = 56.dp,
    onClick: () -> Unit
) {
    // Focus is tracked locally from onFocusChanged and drives both the fill and the icon tint,
    // since the ripple is turned off below.
    val isFocused = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters: size then clip then background gives a round fill, and the trailing
    // padding only shrinks the drawn icon, e.g. 56dp with 14dp per side leaves a 28dp icon, 72dp
    // leaves 36dp.
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(
                if (isFocused.value) Color.White
                else Color.White.copy(alpha = 0.2f)
            )
            .then(
                if (focusRequester != null) Modifier.focusRequester(focusRequester)
                else Modifier
            )
            .onFocusChanged { isFocused.value = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .focusable()
            .padding(size * 0.25f),
        tint = if (isFocused.value) Color.Black else Color.White
    )
}

@Composable
private fun SecondaryControlButton(
    icon: ImageVector,
    contentDescription: String,
    size: Dp = 44.dp,
    onClick: () -> Unit
) {
    // Same focus-driven styling as the primary button, but with a rounded-square shape, a fainter
    // 15% fill and no focus requester.
    val isFocused = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // Padding of 22% of size insets the icon: a 44dp button leaves about 9.7dp per side and an
    // icon near 24.6dp.
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (isFocused.value) Color.White
                else Color.White.copy(alpha = 0.15f)
            )
            .onFocusChanged { isFocused.value = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .focusable()
            .padding(size * 0.22f),
        tint = if (isFocused.value) Color.Black else Color.White.copy(alpha = 0.9f)
    )
}

@Composable
private fun IconButtonWithLabel(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit
) {
    // Unlike the other two buttons, this one has no focus styling and keeps the default click
    // indication; it is a fixed 48dp circle with a 28dp icon.
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.1f))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }
}

/**
 * Previewed on a 4K TV device in television UI mode, so isSmallScreen is false there and the
 * bottom-row play/pause layout is shown.
 */
@Preview(name = "Player Controller", device = "id:tv_4k", uiMode = Configuration.UI_MODE_TYPE_TELEVISION)
@Composable
private fun PlayerControllerPreview() {
    SflixTvTheme {
        // isPlaying = true shows the Pause icon, and 45000 of 7200000 puts the timeline at 0.625%
        // of the way through.
        PlayerController(
            isVisible = true,
            isLive = false,
            title = "Movie Title",
            subtitle = "VidFast",
            isPlaying = true,
            currentPosition = 45000,
            duration = 7200000
        )
    }
}
