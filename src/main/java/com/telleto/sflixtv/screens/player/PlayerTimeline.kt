/*
 * A seek bar for the player that wraps Media3's DefaultTimeBar in an AndroidView and shows elapsed
 * and total time beneath it. On screens at least 600 dp wide, D-pad Left/Right step the position
 * by ten seconds. On all screens, the time bar's scrub listener handles touch dragging. While
 * stepping or dragging, a local override position replaces currentPosition in both the bar and the
 * label. Seeks leave only through onSeek. Focus and dragging make the bar taller.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun PlayerTimeline(
    modifier: Modifier = Modifier,
    currentPosition: Long,
    duration: Long,
    onSeek: (Long) -> Unit,
    thumbColor: Color = Color.White,
    progressColor: Color = Color.White,
    backgroundColor: Color = Color.White.copy(alpha = 0.2f)
) {
    // Null means "follow currentPosition". A non-null value is a pending key-step or drag position
    // that the bar's update block shows in place of playback.
    var scrubbingPosition by remember { mutableStateOf<Long?>(null) }
    var isFocused by remember { mutableStateOf(false) }
    var isDragging by remember { mutableStateOf(false) }
    // The time label reads this only while isDragging is true. The scrub listener keeps it in step
    // with the drag.
    var visualPosition by remember { mutableStateOf(0L) }
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }

    // Adaptive sizing: narrow screens get a slimmer bar
    val isMobile = LocalConfiguration.current.screenWidthDp < 600
    // The bar is taller when focused or dragging: 52 dp instead of 44 dp on wide screens, 48 dp
    // instead of 36 dp on narrow ones. It animates between heights over 150 ms.
    val timelineHeight by animateDpAsState(
        targetValue = when {
            isFocused || isDragging -> if (isMobile) 48.dp else 52.dp
            else -> if (isMobile) 36.dp else 44.dp
        },
        animationSpec = tween(150),
        label = "barHeight"
    )

    Column(modifier = modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(timelineHeight)
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused }
                .onKeyEvent { event ->
                    if (!isMobile && event.type == KeyEventType.KeyDown) {
                        // This is computed for every key-down, but it is used only inside the
                        // Left/Right branch below. Right gives +10_000 ms and Left gives -10_000
                        // ms.
                        val step = 10_000L * 
                            if (event.key == Key.DirectionRight) 1L else -1L
                        
                        if (event.key == Key.DirectionRight || event.key == Key.DirectionLeft) {
                            // Starting from the override lets rapid presses add up before playback
                            // catches up. For example, at 30_000 two Right presses give 40_000 and
                            // then 50_000. The clamp stops at the ends: at 5_000, Left gives 0.
                            val currentPos = scrubbingPosition ?: currentPosition
                            val newPos = (currentPos + step).coerceIn(0L, duration)
                            scrubbingPosition = newPos
                            
                            // Delay the actual seek
                            scope.launch {
                                // Each press launches its own coroutine, so every press produces
                                // an onSeek call about 50 ms later, with its own target.
                                delay(50)
                                onSeek(newPos)
                            }
                            // Returning true consumes the key, so D-pad Left/Right do not move
                            // focus away from the bar while it is focused.
                            return@onKeyEvent true
                        }
                    }
                    false
                }
                .onKeyEvent { event ->
                    if (!isMobile && event.type == KeyEventType.KeyUp) {
                        // On key-up of either arrow, the override is dropped and the bar and label
                        // go back to currentPosition. Any delayed seeks still run.
                        if (event.key == Key.DirectionLeft || event.key == Key.DirectionRight) {
                            scrubbingPosition = null
                            return@onKeyEvent true
                        }
                    }
                    false
                }
                .focusable()
        ) {
            // Media3 DefaultTimeBar in AndroidView
            AndroidView(
                factory = { ctx ->
                    DefaultTimeBar(ctx).apply {
                        // Colors and focusability are applied only here, when the view is first
                        // created. The update block below sets only duration and position, so
                        // later changes to these parameters do not reach the bar.
                        setPlayedColor(progressColor.toArgb())
                        setUnplayedColor(backgroundColor.toArgb())
                        setScrubberColor(thumbColor.toArgb())
                        setBufferedColor(progressColor.copy(alpha = 0.3f).toArgb())
                        setFocusable(!isMobile)
                        addListener(object : TimeBar.OnScrubListener {
                            // The drag starts. From here on, the label shows the dragged position,
                            // and the bar is drawn at it through the override.
                            override fun onScrubStart(timeBar: TimeBar, position: Long) { 
                                isDragging = true
                                visualPosition = position
                                scrubbingPosition = position
                            }
                            override fun onScrubMove(timeBar: TimeBar, position: Long) { 
                                visualPosition = position
                                scrubbingPosition = position
                            }
                            // The override is cleared even when canceled. onSeek is called only
                            // for a completed drag, with the final position.
                            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) { 
                                isDragging = false
                                scrubbingPosition = null
                                if (!canceled) onSeek(position) 
                            }
                        })
                    }
                },
                modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                update = { bar ->
                    bar.setDuration(duration)
                    bar.setPosition(scrubbingPosition ?: currentPosition)
                }
            )
        }

        // Time labels row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = if (isMobile) 2.dp else 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While dragging, the label uses visualPosition. Otherwise it uses the same source the
            // bar uses: the key-step override, or playback.
            val displayedPos = if (isDragging) visualPosition else (scrubbingPosition ?: currentPosition)
            // Current Time
            Text(
                text = formatTime(displayedPos),
                style = MaterialTheme.typography.labelSmall.copy(
                    color = Color.White,
                    fontSize = if (isMobile) 11.sp else 13.sp
                )
            )
            
            // Instruction text - TV only
            if (isFocused && !isMobile) {
                // The hint appears only when the bar is focused on a wide screen, which is the
                // only case where the arrow keys are handled.
                Text(
                    text = "← / → to seek",
                    style = MaterialTheme.typography.labelSmall.copy(
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 11.sp
                    )
                )
            }

            // Total Duration
            Text(
                text = formatTime(duration),
                style = MaterialTheme.typography.labelSmall.copy(
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = if (isMobile) 11.sp else 13.sp
                )
            )
        }
    }
}

// Plain per-channel scaling to an Android ARGB int
private fun Color.toArgb(): Int =
    android.graphics.Color.argb(
        (alpha * 255f).toInt(),
        (red * 255f).toInt(),
        (green * 255f).toInt(),
        (blue * 255f).toInt()
    )

/**
 * Whole units come from truncating integer division. For example, 3_725_000 ms gives 3725 s, 62
 * min and 1 h. Taking 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds gives "1:02:05".
 */
private fun formatTime(ms: Long): String {
    val totalSeconds = ms / 1000
    val totalMinutes = totalSeconds / 60
    val hours = totalMinutes / 60
    val seconds = totalSeconds % 60

    return if (hours > 0) {
        String.format(Locale.US, "%d:%02d:%02d", hours, totalMinutes % 60, seconds)
    } else {
        // Under an hour, minutes are not padded. For example, 65_000 ms gives "1:05".
        String.format(Locale.US, "%d:%02d", totalMinutes, seconds)
    }
}
