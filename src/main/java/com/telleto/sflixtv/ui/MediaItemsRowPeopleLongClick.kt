/*
 * Adapts a no-argument long-click callback to the (People) -> Unit shape; the People passed in is
 * dropped and only the callback runs.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.People

private class MediaItemsRowPeopleLongClick(
    private val itemOnItemLongClick: () -> Unit,
) : (People) -> Unit {
    override fun invoke(ignored: People) {
        itemOnItemLongClick()
    }
}

internal fun personOnLongClick(itemOnItemLongClick: () -> Unit): (People) -> Unit = MediaItemsRowPeopleLongClick(itemOnItemLongClick)
