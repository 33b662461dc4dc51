/*
 * Wraps a no-argument callback in a function object that simply runs it; seasonOnClick returns it
 * as a plain () -> Unit.
 */
package com.telleto.sflixtv.ui

private class MediaItemsRowClickAction(
    private val itemOnItemClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        itemOnItemClick()
    }
}

internal fun seasonOnClick(itemOnItemClick: () -> Unit): () -> Unit = MediaItemsRowClickAction(itemOnItemClick)
