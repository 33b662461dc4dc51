/*
 * Lays out a horizontal row with a watch button and a favorite button, and passes each button its
 * click callback. When either button gains focus, it launches a coroutine that asks the shared
 * bringIntoViewRequester to scroll its target into view. Only the watch button is attached to the
 * caller's focusRequester, so the caller can move focus onto it.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import com.telleto.sflixtv.model.film.WatchItem
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.extensions.clickableOnMobile
import kotlinx.coroutines.launch

@Composable
fun MediaActions(
    onWatchNowClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    focusRequester: FocusRequester,
    bringIntoViewRequester: BringIntoViewRequester,
    isFavorite: Boolean,
    modifier: Modifier = Modifier,
    watchHistory: WatchItem.WatchHistory? = null,
    watchButtonText: String? = null,
) {
    // This scope is tied to the composition, so a pending scroll request is cancelled when
    // MediaActions leaves the composition.
    val scope = rememberCoroutineScope()

    Row(
        modifier =
            modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The lambda is remembered with scope and requester as keys, so recompositions reuse it
        // until one of them changes. It only acts when focus is gained; losing focus does nothing.
        val onWatchNowFocus =
            remember(scope, bringIntoViewRequester) {
                { focusState: FocusState ->
                    if (focusState.isFocused) {
                        scope.launch {
                            // bringIntoView is a suspend function, which is why it runs inside
                            // scope.launch and not directly in the focus callback.
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }
            }
        WatchNowButton(
            modifier =
                Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged(onWatchNowFocus)
                    .clickableOnMobile { onWatchNowClick() },
            onClick = onWatchNowClick,
            watchHistory = watchHistory,
            text = watchButtonText,
        )

        val onFavoriteFocus =
            remember(scope, bringIntoViewRequester) {
                { focusState: FocusState ->
                    if (focusState.isFocused) {
                        scope.launch {
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }
            }
        // The favorite button uses the same bringIntoViewRequester, so focusing either button
        // scrolls the same target into view.
        FavoriteButton(
            modifier =
                Modifier
                    .onFocusChanged(onFavoriteFocus)
                    .clickableOnMobile { onFavoriteClick() },
            onClick = onFavoriteClick,
            isFavorite = isFavorite,
        )
    }
}
