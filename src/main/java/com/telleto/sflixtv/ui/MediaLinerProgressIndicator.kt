/*
 * Draws TV-style linear progress bars on a Compose Canvas: a determinate bar that animates toward
 * a fraction, an indeterminate bar with a sliding block, and a segmented bar with one fill per
 * list entry. The watch-history composable turns a saved playback position and duration into a
 * 0–100 percent and hands it to the determinate bar as a 0–1 fraction. It can also add time or
 * percentage labels beneath the bar. Each bar paints its full track first and then draws the fill
 * over it, so the drawing order decides what stays visible.
 */
package com.telleto.sflixtv.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.model.film.WatchItem
import com.telleto.sflixtv.screens.iptv.formatPlaybackTime
import kotlin.math.roundToInt

/**
 * Watch history progress bar with optional time or percentage labels
 */
@Composable
fun WatchHistoryProgressIndicator(
    history: WatchItem.WatchHistory?,
    modifier: Modifier = Modifier,
    height: Dp = 8.dp,
    showPercentage: Boolean = false,
    showTimeLabels: Boolean = false
) {
    // A null history renders nothing at all, not even an empty track.
    history ?: return
    
    // This is recomputed only when history changes. Position is scaled by 100 before the division,
    // so 30000 ms of 120000 ms gives 25. A position past the duration is clamped to 100.
    val watchProgress = remember(history) {
        val percent = ((history.lastPlaybackPositionMillis * 100).toDouble() / history.durationMillis).toFloat()
        val boundedPercent = percent.coerceIn(0f, 100f)
        boundedPercent
    }
    
    // The bar sits on top and the optional label row sits below it, both inside the caller's
    // modifier.
    Column(modifier = modifier) {
        // Main progress bar
        TVLinearProgressIndicator(
            progress = { watchProgress / 100f },
            modifier = Modifier.fillMaxWidth(),
            height = height,
            color = MaterialTheme.colorScheme.primary,
            trackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f),
            showGlow = true,
        )
        
        // Optional labels below progress bar
        if (showPercentage || showTimeLabels) {
            // SpaceBetween pushes the first child to the start and the last child to the end, so
            // the position and duration labels sit at opposite edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment=Alignment.Top
            ) {
                // When both flags are set, the time labels win. The percentage text appears only
                // when time labels are off.
                if (showTimeLabels) {
                    // Current position
                    Text(
                        text = formatPlaybackTime(history.lastPlaybackPositionMillis),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    
                    // Total duration  
                    Text(
                        text = formatPlaybackTime(history.durationMillis),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                else if (showPercentage) {
                    // The text rounds the stored percent, so 25.4 shows as "25% watched".
                    Text(
                        text = "${watchProgress.roundToInt()}% watched",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // This gives the row a second child, so the percentage text stays at the start
                    // and the spacer takes the far end.
                    Spacer(modifier=Modifier.width(1.dp))
                }
            }
        }
    }
}

/**
 * TV-optimized linear progress indicator with customizable height
 */
@Composable
fun TVLinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    height: Dp = 6.dp,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
    animationDuration: Int = 300,
    showGlow: Boolean = true,
    contentDescription: String? = "Progress indicator"
) {
    // The fraction is clamped to 0..1, and each new target is tweened from the current value over
    // animationDuration ms. Because progress() is called during composition, the target follows
    // whatever state the lambda reads.
    val progressValue by animateFloatAsState(
        targetValue = progress().coerceIn(0f, 1f),
        animationSpec = tween(durationMillis = animationDuration),
        label = "progress_animation"
    )

    // Only the height is set here. The width comes entirely from the caller's modifier.
    Canvas(
        modifier = modifier
            .height(height) // Use the height parameter
    ) {
        // For example, a 400 px wide canvas at 0.25 fills 100 px from the left.
        val progressWidth = size.width * progressValue
        
        // Draw track background
        drawRect(
            color = trackColor,
            topLeft = Offset.Zero,
            size = Size(width = size.width, height = size.height)
        )
        
        // Draw main progress fill
        if (progressValue > 0f) {
            drawRect(
                color = color,
                topLeft = Offset.Zero,
                size = Size(width = progressWidth, height = size.height)
            )
            
            // Add subtle gradient effect at the end of progress
            if (showGlow && progressWidth < size.width) {
                // The fade is nominally 20 dp wide but is cut to the remaining track, so it never
                // draws past the right edge. With 390 px filled out of 400 px, only 10 px remain
                // for it.
                val glowWidth = 20.dp.toPx().coerceAtMost(size.width - progressWidth)
                
                if (glowWidth > 0f) {
                    // The gradient starts where the fill ends, at 30% alpha of the fill color, and
                    // fades to transparent.
                    drawRect(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                color.copy(alpha = 0.3f),
                                color.copy(alpha = 0.1f),
                                Color.Transparent
                            )
                        ),
                        topLeft = Offset(x = progressWidth, y = 0f),
                        size = Size(width = glowWidth, height = size.height)
                    )
                }
            }
        }
    }
}

/**
 * Indeterminate progress indicator
 */
@Composable
fun TVLinearProgressIndicatorIndeterminate(
    modifier: Modifier = Modifier,
    height: Dp = 6.dp,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
    animationDuration: Int = 2000
) {
    val infiniteTransition = rememberInfiniteTransition(label = "indeterminate_progress")
    
    // The block's left edge moves linearly from -0.5 to 1.5 of the width and then jumps back. It
    // therefore starts fully off the left, exits fully off the right, and the bar shows only the
    // track for part of each cycle.
    val offset by infiniteTransition.animateFloat(
        initialValue = -0.5f,
        targetValue = 1.5f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = animationDuration, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "offset_animation"
    )

    Canvas(modifier = modifier.height(height)) { // Use height parameter
        // The moving block is always 30% of the canvas width.
        val indicatorWidth = size.width * 0.3f
        // This keeps the block's left edge between one block-width before the start and the right
        // edge. At width 400 px and offset -0.5, the raw -200 px becomes -120 px, which keeps the
        // block just out of view.
        val xOffset = (size.width * offset).coerceIn(-indicatorWidth, size.width)
        
        // Draw track background
        drawRect(
            color = trackColor,
            topLeft = Offset.Zero,
            size = Size(width = size.width, height = size.height)
        )
        
        // Draw moving indicator
        val endX = xOffset + indicatorWidth
        // The block is drawn only while some part of it overlaps the canvas.
        if (endX > 0 && xOffset < size.width) {
            val startX = xOffset.coerceAtLeast(0f)
            // Both ends are clipped to the canvas. For example, xOffset -60 px with a 120 px block
            // gives startX 0, endX 60 and a 60 px visible width.
            val clipWidth = (endX.coerceAtMost(size.width) - startX)
            
            if (clipWidth > 0) {
                drawRect(
                    color = color,
                    topLeft = Offset(x = startX, y = 0f),
                    size = Size(width = clipWidth, height = size.height)
                )
            }
        }
    }
}

/**
 * Segmented progress indicator, one bar per segment
 */
@Composable
fun TVSegmentedProgressIndicator(
    segments: List<Float>,
    modifier: Modifier = Modifier,
    height: Dp = 6.dp, // Configurable height
    segmentSpacing: Dp = 2.dp,
    colors: List<Color> = listOf(MaterialTheme.colorScheme.primary),
    trackColor: Color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
) {
    Canvas(modifier = modifier.height(height)) { // Use height parameter
        val spacing = segmentSpacing.toPx()
        // n segments have n-1 gaps between them. With 4 segments, a 400 px width and 2 px spacing,
        // the gaps take 6 px and each segment gets 98.5 px.
        val totalSpacing = spacing * (segments.size - 1)
        val segmentWidth = (size.width - totalSpacing) / segments.size
        
        segments.forEachIndexed { index, progress ->
            val startX = (segmentWidth + spacing) * index
            // Colors cycle by index. Two colors alternate across the segments, and a single color
            // paints every segment.
            val color = colors.getOrElse(index % colors.size) { colors.first() }
            
            // Draw segment track
            drawRect(
                color = trackColor,
                topLeft = Offset(startX, 0f),
                size = Size(segmentWidth, size.height)
            )
            
            // Draw segment progress
            if (progress > 0f) {
                // Each segment's value is clamped to 0..1 and filled from that segment's own left
                // edge, so 0.5 fills half of its 98.5 px.
                val progressWidth = segmentWidth * progress.coerceIn(0f, 1f)
                drawRect(
                    color = color,
                    topLeft = Offset(startX, 0f),
                    size = Size(progressWidth, size.height)
                )
            }
        }
    }
}
