/*
 * Adapts a no-argument focus callback to the (People) -> Unit shape; the People argument is
 * ignored, so every person triggers one callback.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.People

private class MediaItemsRowPeopleFocus(
    private val itemOnItemFocus: () -> Unit,
) : (People) -> Unit {
    override fun invoke(ignored: People) {
        itemOnItemFocus()
    }
}

internal fun personOnFocus(itemOnItemFocus: () -> Unit): (People) -> Unit = MediaItemsRowPeopleFocus(itemOnItemFocus)
