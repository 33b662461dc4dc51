/*
 * Builds the composable for one channel in a lazy row. For a given index it draws an
 * IptvChannelCard whose click and favorite toggle pass that channel to the constructor callbacks.
 * Only the first card gets firstItemFocusRequester, so focus can be moved into the row from
 * outside. A D-pad Up press on any card calls onUpPressed. Card width depends on isTvDevice.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp

import com.telleto.sflixtv.model.film.IptvChannel
import com.telleto.sflixtv.ui.IptvChannelCard
import com.telleto.sflixtv.utils.device.isTvDevice

class ChannelResultRowItemContent(
    private val items: List<IptvChannel>,
    private val firstItemFocusRequester: FocusRequester,
    private val onUpPressed: () -> Unit,
    private val favorites: List<IptvChannel>,
    private val onClick: (channel: IptvChannel) -> Unit,
    private val onToggleFavorite: (channel: IptvChannel) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so the lazy list must pass indices in 0 until items.size.
        val channel = items[index]
        // isFavorite matches on id, not object identity, and scans the whole favorites list for
        // each card.
        IptvChannelCard(
            channel = channel,
            onClick = { onClick(channel) },
            modifier = Modifier
                .width(if (isTvDevice()) 260.dp else 220.dp)
                .then(if (index == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier)
                .onKeyEvent { keyEvent ->
                    if (keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN && keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP) {
                        // Only key-down is matched, so the key-up half goes on as unhandled;
                        // returning true keeps the Up press from other handlers.
                        onUpPressed()
                        true
                    } else {
                        false
                    }
                },
            isFavorite = favorites.any { it.id == channel.id },
            onToggleFavorite = { onToggleFavorite(channel) }
        )
    }
}
