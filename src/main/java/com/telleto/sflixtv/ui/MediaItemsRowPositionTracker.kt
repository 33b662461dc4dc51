/*
 * Records where a laid-out item sits on screen: each time it receives layout coordinates, it
 * writes the item's center, in root coordinates, into the shared PositionRef, replacing the
 * previous value.
 */
package com.telleto.sflixtv.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

private class MediaItemsRowPositionTracker(
    private val positionRef: PositionRef,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Halving with 2f keeps fractions, so for a position of (100, 40) and a size of 201x120
        // the stored center is (200.5, 100.0).
        val position = coordinates.positionInRoot()
        // Stores the item's center in root coordinates.
        positionRef.value = Offset(
            x = position.x + coordinates.size.width / 2f,
            y = position.y + coordinates.size.height / 2f,
        )
    }
}

internal fun positionedItemModifier(positionRef: PositionRef): (LayoutCoordinates) -> Unit =
    MediaItemsRowPositionTracker(positionRef)
