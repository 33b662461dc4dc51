/*
 * Binds one Show to a click handler held in State; the State is read on each invoke, so the
 * handler current at click time receives the item.
 */
package com.telleto.sflixtv.ui

import androidx.compose.runtime.State

import com.telleto.sflixtv.model.film.Show

private class MediaItemsRowShowClick(
    private val item: Show,
    private val currentOnItemClick: State<(Show) -> Unit>,
) : () -> Unit {
    override fun invoke() {
        currentOnItemClick.value(item)
    }
}

internal fun itemOnItemClick(item: Show, currentOnItemClick: State<(Show) -> Unit>): () -> Unit =
    MediaItemsRowShowClick(item, currentOnItemClick)
