/*
 * Wraps a no-argument focus callback as a function object; seasonOnFocus hands it back as a plain
 * () -> Unit.
 */
package com.telleto.sflixtv.ui

private class MediaItemsRowFocusAction(
    private val itemOnItemFocus: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        itemOnItemFocus()
    }
}

internal fun seasonOnFocus(itemOnItemFocus: () -> Unit): () -> Unit = MediaItemsRowFocusAction(itemOnItemFocus)
