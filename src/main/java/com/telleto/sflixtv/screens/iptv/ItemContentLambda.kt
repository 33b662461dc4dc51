/*
 * Draws one filter button for a given index of a lazy row of IptvSearchFilter values. The
 * composable invoke reads the filter at that index and works out its count from counts. It then
 * draws a Button whose click passes the filter to onSelected. Index 0 carries
 * firstItemFocusRequester, so callers can focus the row's start. The selected filter is drawn in
 * the primary color.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

class ItemContentLambda(
    private val items: List<IptvSearchFilter>,
    private val counts: Map<IptvSearchFilter, Int>,
    private val selected: IptvSearchFilter,
    private val firstItemFocusRequester: FocusRequester,
    private val onUpPressed: () -> Unit,
    private val onDownPressed: () -> Unit,
    private val onSelected: (IptvSearchFilter) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val filter = items[i]
        // All shows the sum of every count, e.g. {A:3, B:2} gives 5; other filters missing from
        // the map count 0.
        val count = if (filter == IptvSearchFilter.All) counts.values.sum() else (counts[filter] ?: 0)
        Button(
            onClick = { onSelected(filter) },
            modifier = Modifier
                .then(if (i == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier)
                // D-pad up/down are handed to the callers instead of moving focus inside the row.
                .onKeyEvent { keyEvent ->
                    if (keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
                        when (keyEvent.nativeKeyEvent.keyCode) {
                            android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                                onUpPressed()
                                return@onKeyEvent true
                            }
                            android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                                onDownPressed()
                                return@onKeyEvent true
                            }
                        }
                    }
                    // Other keys, and every key-up, are not consumed and reach default focus
                    // handling.
                    false
                },
            colors = ButtonDefaults.colors(
                containerColor = if (selected == filter) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                },
            ),
        ) {
            // A zero count shows only the label; positive counts follow it after two spaces.
            Text(if (count > 0) "${filter.label}  $count" else filter.label)
        }
    }
}
