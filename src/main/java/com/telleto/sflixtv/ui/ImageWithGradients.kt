/*
 * Shows a remote image that crossfades whenever the image string changes, and paints a dark
 * overlay and three linear gradients over it. Each gradient is a ShaderBrush remembered per
 * gradientColor, so the brushes are rebuilt only when that color changes. Each brush builds its
 * shader at draw time from the current draw size, so the gradient positions scale with the image.
 * The drawWithContent block draws the image first and then the overlay and gradients in a fixed
 * order on top of it.
 */
package com.telleto.sflixtv.ui

import android.graphics.Shader
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.tv.material3.MaterialTheme
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.telleto.sflixtv.utils.Constants

@Composable
fun ImageWithGradients(
    image: String,
    modifier: Modifier = Modifier,
    gradientColor: Color = MaterialTheme.colorScheme.background,
) {
    // Bottom gradient
    val bottomGradient =
        remember(gradientColor) {
            object : ShaderBrush() {
                /**
                 * The size passed here is the area being filled, so the fractions below are
                 * relative; at 1080 px tall this gradient starts at 432 px.
                 */
                override fun createShader(size: Size): Shader {
                    val colors =
                        listOf(
                            Color.Transparent,
                            gradientColor.copy(alpha = 0.3f),
                            gradientColor.copy(alpha = 0.7f),
                            gradientColor,
                        )

                    // With no stops given, the four colors are spaced evenly from 40% of the
                    // height down to the bottom edge; above the start the default clamp keeps it
                    // transparent.
                    return LinearGradientShader(
                        from = Offset(0f, size.height * 0.4f),
                        to = Offset(0f, size.height),
                        colors = colors,
                    )
                }
            }
        }

    // Left gradient
    val leftGradient =
        remember(gradientColor) {
            object : ShaderBrush() {
                override fun createShader(size: Size): Shader {
                    val colors =
                        listOf(
                            gradientColor,
                            gradientColor.copy(alpha = 0.9f),
                            gradientColor.copy(alpha = 0.6f),
                            Color.Transparent, // Fully transparent
                        )

                    // Runs from opaque at the left edge to transparent at half the width (960 px
                    // on a 1920 px image); the right half is clamped to transparent.
                    return LinearGradientShader(
                        from = Offset(0f, 0f),
                        to = Offset(size.width * 0.5f, 0f),
                        colors = colors,
                    )
                }
            }
        }

    // Third gradient for the top-right corner
    val topRightGradient =
        remember(gradientColor) {
            object : ShaderBrush() {
                override fun createShader(size: Size): Shader {
                    val colors =
                        listOf(
                            gradientColor.copy(alpha = 0.6f),
                            Color.Transparent,
                        )
                    // Diagonal from 30% of the width on the top edge to 30% of the height on the
                    // right edge; clamping keeps the 60% tint on the side before the start point.
                    return LinearGradientShader(
                        from = Offset(size.width * 0.3f, 0f),
                        to = Offset(size.width, size.height * 0.3f),
                        colors = colors,
                    )
                }
            }
        }

    // A new image string fades the old image out and the new one in over 600 ms; the same string
    // causes no animation.
    Crossfade(
        targetState = image,
        modifier = modifier,
        animationSpec = tween(600, easing = FastOutSlowInEasing),
        label = "imageCrossfade",
    ) { currentImage ->
        val context = LocalContext.current
        val request =
            ImageRequest
                .Builder(context)
                .data(currentImage)
                .crossfade(false) // Disable built-in crossfade since we're handling it with Crossfade
                .build()

        AsyncImage(
            model = request,
            contentDescription = Constants.Composable.ContentDescription.moviePoster("image with gradient"),
            modifier =
                Modifier
                    .fillMaxSize()
                    .drawWithContent {
                        // The image is drawn first so every later rect covers it; each layer
                        // blends over the ones drawn before it.
                        drawContent()
                        // Base darkening overlay
                        drawRect(color = Color.Black.copy(alpha = .4f))
                        // Gradients
                        drawRect(brush = bottomGradient)
                        drawRect(brush = leftGradient)
                        drawRect(brush = topRightGradient)
                    },
            contentScale = ContentScale.Crop,
        )
    }
}
