/*
 * Binds one Show to a long-click handler held in State; because the State is read on each invoke,
 * the handler current at that moment receives the item.
 */
package com.telleto.sflixtv.ui

import androidx.compose.runtime.State

import com.telleto.sflixtv.model.film.Show

private class MediaItemsRowShowLongClick(
    private val item: Show,
    private val currentOnItemLongClick: State<(Show) -> Unit>,
) : () -> Unit {
    override fun invoke() {
        currentOnItemLongClick.value(item)
    }
}

internal fun itemOnItemLongClick(item: Show, currentOnItemLongClick: State<(Show) -> Unit>): () -> Unit =
    MediaItemsRowShowLongClick(item, currentOnItemLongClick)
