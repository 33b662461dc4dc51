package com.telleto.sflixtv.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.theme.spacing

/**
 * Nothing-to-show screen: [title] and one action button (e.g. change provider), which takes focus
 * when the screen appears.
 */
@Composable
fun FullScreenEmpty(
    title: String,
    actionLabel: String,
    onAction: () -> Unit,
) {
    // Large spacing sits between the title and the button. FullScreenError uses medium spacing for
    // its three items.
    FullScreenMessage(spacing = MaterialTheme.spacing.large, actionLabel = actionLabel, onAction = onAction) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
        )
    }
}
