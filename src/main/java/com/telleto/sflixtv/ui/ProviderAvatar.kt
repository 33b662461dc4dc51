package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** Maps provider avatar IDs to emoji characters. */
private fun providerAvatarEmoji(avatar: String): String = when (avatar) {
    "lightning" -> "⚡"
    "globe"     -> "🌐"
    "satellite" -> "📡"
    "rocket"    -> "🚀"
    "robot"     -> "🤖"
    "lion"      -> "🦁"
    "cinema"    -> "🎬"
    else        -> "📺"
}

/** Maps provider avatar IDs to background colors. */
private fun providerAvatarColor(avatar: String): Color = when (avatar) {
    "lightning" -> Color(0xFF805B10)
    "globe"     -> Color(0xFF126E64)
    "satellite" -> Color(0xFF244B74)
    "rocket"    -> Color(0xFF603A85)
    "robot"     -> Color(0xFF3E5664)
    "lion"      -> Color(0xFF8A4B16)
    "cinema"    -> Color(0xFF7A2838)
    else        -> Color(0xFF9D2735)
}

/**
 * Renders an emoji avatar centered on a colored background.
 * Unknown [avatar] IDs fall back to a TV glyph.
 */
@Composable
fun ProviderAvatar(
    avatar: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 36.sp,
) {
    // The background goes inside the caller's modifier, so it fills whatever size the caller
    // gives. With no size set, the box only wraps the emoji.
    Box(
        modifier = modifier
            .background(providerAvatarColor(avatar)),
        contentAlignment = Alignment.Center,
    ) {
        // Both lookups use the same IDs. A new ID must be added to each, or it gets the TV glyph
        // or the fallback color.
        Text(
            text = providerAvatarEmoji(avatar),
            fontSize = fontSize,
            textAlign = TextAlign.Center,
        )
    }
}
