/*
 * Adapts a no-argument click callback to the (People) -> Unit shape; the People argument is
 * discarded and the wrapped callback runs.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.People

private class MediaItemsRowPeopleClick(
    private val itemOnItemClick: () -> Unit,
) : (People) -> Unit {
    override fun invoke(ignored: People) {
        itemOnItemClick()
    }
}

internal fun personOnClick(itemOnItemClick: () -> Unit): (People) -> Unit = MediaItemsRowPeopleClick(itemOnItemClick)
