/*
 * Shows a generic list as a fixed-column, lazily built vertical grid whose focus handling suits
 * remote or keyboard navigation. Items are first deduplicated by key, and every index passed on
 * from there (item content, focus callback, requester lookup) refers to that deduplicated list.
 * Each cell gets a prepared modifier carrying its height, an optional focus requester and a focus
 * listener, which the caller's item content must apply. An optional full-width header goes before
 * the items and an optional loading row after them.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.utils.MediaItemType
import com.telleto.sflixtv.utils.device.isTvDevice

@Composable
fun <T> MediaGrid(
    items: List<T>,
    itemKey: (T) -> Any,
    modifier: Modifier = Modifier,
    lazyGridState: LazyGridState = rememberLazyGridState(),
    isLoadingMore: Boolean = false,
    loose: Boolean = false,
    columns: Int? = null,
    topPadding: Dp? = null,
    horizontalPadding: Dp = 16.dp,
    itemSpacing: Dp = 16.dp,
    focusRequesters: List<FocusRequester> = emptyList(),
    gridFocusRequester: FocusRequester? = null,
    headerFocusRequester: FocusRequester? = null,
    onFocusChanged: (index: Int) -> Unit = {},
    header: (@Composable () -> Unit)? = null,
    itemContent: @Composable (T, Int, Modifier) -> Unit
) {
    // The lazy grid needs unique keys, so only the first item with each key is kept. This is
    // recomputed only when the items list changes, not when itemKey alone does.
    val safeItems = remember(items) { items.distinctBy(itemKey) }
    // With no explicit top padding, the top bar height from the composition local is used instead.
    val actualTopPadding = topPadding ?: LocalTopBarPadding.current

    // Restore focus to the header if given, else to the first item.
    val focusRestorerKey = when {
        headerFocusRequester != null -> headerFocusRequester
        focusRequesters.isNotEmpty() -> focusRequesters.first()
        else -> null
    }

    val baseModifier = modifier
        .fillMaxSize()
        .focusGroup()
        .then(
            if (focusRestorerKey != null) {
                // The chosen requester is the restorer's fallback for when focus re-enters the
                // group.
                Modifier.focusRestorer(focusRestorerKey)
            } else {
                Modifier.focusRestorer()
            }
        )
        .then(
            if (gridFocusRequester != null) {
                // Lets callers move focus into the grid as a whole.
                Modifier.focusRequester(gridFocusRequester)
            } else {
                Modifier
            }
        )

    // An explicit columns value wins over both flags. For example, loose on a TV gives 5 columns,
    // while not loose on a non-TV device gives 4.
    val gridColumns = columns ?: if (loose) {
        if (isTvDevice()) 5 else 3
    } else {
        if (isTvDevice()) 7 else 4
    }

    // Fixed column count
    val gridCells = GridCells.Fixed(gridColumns)

    // The extra 16dp keeps the first row clear of the top bar. For example, a 56dp top bar gives a
    // 72dp top inset.
    val contentPadding = PaddingValues(
        start = horizontalPadding,
        top = actualTopPadding + 16.dp,
        end = horizontalPadding,
        bottom = 16.dp
    )

    LazyVerticalGrid(
        columns = gridCells,
        modifier = baseModifier,
        state = lazyGridState,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(itemSpacing),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing)
    ) {
        if (header != null) {
            // Spanning maxLineSpan gives the header a row of its own above the first item.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Box(
                    modifier = if (headerFocusRequester != null) {
                        Modifier.focusRequester(headerFocusRequester)
                    } else {
                        Modifier
                    }
                ) {
                    header()
                }
            }
        }
        // Keys are unique here because the items come from the deduplicated list, and the shared
        // content type lets item layouts be reused.
        items(
            count = safeItems.size,
            key = { itemKey(safeItems[it]) },
            contentType = { MediaItemType.MEDIA_GRID_ITEM }
        ) { index ->
            val item = safeItems[index]

            val itemModifier = Modifier
                .height(if (isTvDevice()) 240.dp else 200.dp)
                .then(
                    if (focusRequesters.isNotEmpty() && index < focusRequesters.size) {
                        Modifier.focusRequester(focusRequesters[index])
                    } else {
                        Modifier
                    }
                )

            // Remembered per index so the listener isn't rebuilt on every recomposition. It
            // reports only gaining focus, never losing it.
            val onFocusChangedRemembered = remember(onFocusChanged, index) {
                { focusState: FocusState ->
                    if (focusState.isFocused) {
                        onFocusChanged(index)
                    }
                }
            }

            // Height, requester and focus reporting take effect only if itemContent applies this
            // modifier.
            itemContent(
                item,
                index,
                itemModifier.onFocusChanged(onFocusChangedRemembered)
            )
        }
        if (isLoadingMore) {
            // The spinner takes a full row after the last item while more is loading.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(32.dp))
                }
            }
        }
    }
}
