/*
 * Wraps a no-argument long-click callback as a function object; seasonOnLongClick returns it as a
 * plain () -> Unit.
 */
package com.telleto.sflixtv.ui

private class MediaItemsRowLongClickAction(
    private val itemOnItemLongClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        itemOnItemLongClick()
    }
}

internal fun seasonOnLongClick(itemOnItemLongClick: () -> Unit): () -> Unit = MediaItemsRowLongClickAction(itemOnItemLongClick)
