/*
 * Draws the play button of the details screens: a play icon beside a label, with a thin progress
 * bar under the label when a watch history is passed.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.WatchItem

/**
 * Play button of the details screens. Without [text] it reads "Watch now", or "Continue watching"
 * with the progress bar under it when there is a [watchHistory] to resume. Like the other detail
 * buttons it does not grow on focus.
 */
@Composable
fun WatchNowButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    watchHistory: WatchItem.WatchHistory? = null,
    text: String? = null,
) {
    // Every scale is 1f, so focus and press change only the button's colours, never its size.
    Button(
        onClick = onClick,
        modifier = modifier,
        scale = ButtonDefaults.scale(
            focusedScale = 1f,
            pressedScale = 1f,
            disabledScale = 1f,
            focusedDisabledScale = 1f,
        ),
    ) {
        // It has no content description because the label beside it already says what the button
        // does.
        Icon(Icons.Outlined.PlayArrow, contentDescription = null)
        Spacer(Modifier.size(2.dp))
        Column {
            // An explicit text wins over both built-in labels, even when watchHistory is set.
            Text(
                text = text ?: stringResource(
                    if (watchHistory != null) R.string.movie_continue_watching else R.string.movie_watch_now,
                ),
                style = MaterialTheme.typography.titleSmall,
            )
            // The bar depends only on watchHistory, so a custom text can still show progress. The
            // bar is 96 dp wide and 3 dp high.
            if (watchHistory != null) {
                WatchHistoryProgressIndicator(
                    watchHistory,
                    Modifier
                        .padding(top = 4.dp)
                        .width(96.dp),
                    height = 3.dp,
                )
            }
        }
    }
}
