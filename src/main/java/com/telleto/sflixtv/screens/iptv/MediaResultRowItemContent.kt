/*
 * Builds the composable for one media item in a lazy row: an XtreamPosterCard from the item's
 * title, poster and a subtitle, whose click passes the item to onClick. Only the first card
 * carries firstItemFocusRequester, so focus can be moved into the row from outside. On key-down,
 * D-pad Down and Up call onDownPressed or onUpPressed and are consumed. Other keys and key-up
 * events fall through.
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

import com.telleto.sflixtv.model.film.XtreamMediaItem
import com.telleto.sflixtv.utils.device.isTvDevice

class MediaResultRowItemContent(
    private val items: List<XtreamMediaItem>,
    private val firstItemFocusRequester: FocusRequester,
    private val onDownPressed: () -> Unit,
    private val onUpPressed: () -> Unit,
    private val onClick: (item: XtreamMediaItem) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The subtitle falls back from genre to releaseDate to an empty string: an item with no
        // genre shows its release date, and one with neither shows nothing.
        val item = items[index]
        XtreamPosterCard(
            item.title,
            item.poster,
            item.genre ?: item.releaseDate ?: "",
            modifier = Modifier
                .width(if (isTvDevice()) 150.dp else 110.dp)
                .then(if (index == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier)
                .onKeyEvent { keyEvent ->
                    if (keyEvent.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return@onKeyEvent false
                    when (keyEvent.nativeKeyEvent.keyCode) {
                        android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                            onDownPressed()
                            true
                        }
                        android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                            onUpPressed()
                            true
                        }
                        else -> false
                    }
                },
            onClick = { onClick(item) }
        )
    }
}
