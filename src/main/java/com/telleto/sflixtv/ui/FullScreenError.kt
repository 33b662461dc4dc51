package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.network.NetworkErrorMapper

/**
 * Failed-load screen: the error title, the readable message for [error] and a retry button, which
 * takes focus when the screen appears so a D-pad press retries at once.
 */
@Composable
fun FullScreenError(
    error: Throwable,
    onRetry: () -> Unit,
) {
    // Keyed on error, so the mapping runs again only when a different Throwable is passed, not on
    // every recomposition.
    val message = remember(error) { NetworkErrorMapper.getMessage(error) }

    FullScreenMessage(
        spacing = MaterialTheme.spacing.medium,
        actionLabel = stringResource(R.string.loading_error_retry),
        onAction = onRetry,
    ) {
        // Decorative only. The null contentDescription leaves the title and message as the text
        // that is read out.
        Icon(
            imageVector = Icons.Filled.ErrorOutline,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = MaterialTheme.colorScheme.error,
        )
        Text(
            text = stringResource(R.string.loading_error_title),
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
        )
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The full-screen layout of [FullScreenError] and [FullScreenEmpty]: [content] centred above one
 * action button, which takes focus when the screen appears.
 */
@Composable
internal fun FullScreenMessage(
    spacing: Dp,
    actionLabel: String,
    onAction: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Remembered so the button carries the same requester across recompositions. A new one per
    // recomposition would not be the one the effect asks for focus.
    val actionFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, so focus is requested once when the screen enters composition. Later
    // recompositions never pull focus back from where the user moved it.
    LaunchedEffect(Unit) {
        // The button may not be attached yet on the very first frame; a failed request leaves
        // focus where it is.
        runCatching { actionFocusRequester.requestFocus() }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(MaterialTheme.spacing.xLarge),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The content comes first, so the action button is always the last item in the column.
            content()
            Button(
                onClick = onAction,
                modifier = Modifier.focusRequester(actionFocusRequester),
            ) {
                Text(text = actionLabel)
            }
        }
    }
}
