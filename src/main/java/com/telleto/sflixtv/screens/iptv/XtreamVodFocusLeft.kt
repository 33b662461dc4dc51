/*
 * Serves as a focus-property callback for grid cells, and cells outside the first column keep
 * default left movement.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sends left focus from first-column grid items to the selected rail entry. */
private class XtreamVodFocusLeft(
    private val index: Int,
    private val columns: Int,
    private val railRequesters: List<FocusRequester>,
    private val selectedIndex: Int,
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        // columns must be positive; with 4 columns, indexes 0, 4 and 8 form the first column.
        if (index % columns == 0 && railRequesters.isNotEmpty()) {
            // Clamping keeps the target in range, so selectedIndex 7 with 5 requesters targets
            // entry 4.
            properties.left = railRequesters[selectedIndex.coerceIn(railRequesters.indices)]
        }
    }
}
