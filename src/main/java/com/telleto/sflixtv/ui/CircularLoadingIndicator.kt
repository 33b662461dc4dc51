/*
 * Provides the app's spinner in the theme's primary colour on a 10%-alpha onSurface track. A
 * second variant stacks a 48dp spinner above a centred white status line.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.theme.spacing

/**
 * Indeterminate spinner in the theme's primary colour on a faint track.
 */
@Composable
fun CircularLoadingIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    strokeWidth: Dp = 4.dp,
) {
    // size is appended to the caller's modifier, so callers set the diameter through the size
    // parameter.
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = MaterialTheme.colorScheme.primary,
        strokeWidth = strokeWidth,
        trackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
    )
}

/**
 * Spinner with a status line under it (e.g. "Buffering…"), white so it reads over video.
 */
@Composable
fun CircularLoadingWithText(
    modifier: Modifier = Modifier,
    text: String,
) {
    // The caller's modifier goes on the column, not on the spinner, whose size is fixed at 48dp
    // here.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularLoadingIndicator(size = 48.dp)
        Text(
            text = text,
            style = MaterialTheme.typography.bodyLarge,
            color = Color.White,
            textAlign = TextAlign.Center,
        )
    }
}
