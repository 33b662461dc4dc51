/*
 * Checks that saved focus is kept per screen for rows and per row for items.
 */
package com.telleto.sflixtv.utils.focus

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Returning to a screen puts focus back on its last row, and each row on its last item. */
class FocusRestorationManagerImplTest {

    @Test
    fun lastRowPerScreenAndLastItemPerRow() {
        val focus = FocusRestorationManagerImpl()
        focus.saveFocusedRow("home", "trending")
        focus.saveFocusedRow("movie/101", "top_section")
        // A second save for "home" replaces "trending", so only the latest row is kept.
        focus.saveFocusedRow("home", "new_releases")
        focus.saveInitialFocus("trending", "101")
        // Overwrites the "101" saved as initial focus for this row, so "102" comes back.
        focus.onItemFocused("trending", "102")
        focus.onItemFocused("new_releases", "113")

        assertEquals("new_releases", focus.getLastFocusedRow("home"))
        assertEquals("top_section", focus.getLastFocusedRow("movie/101"))
        assertEquals("102" to "113", focus.getInitialFocus("trending") to focus.getInitialFocus("new_releases"))
        // Both sides must be null: an unsaved screen has no row, and "home", saved only as a
        // screen, has no item.
        assertNull(focus.getLastFocusedRow("search") ?: focus.getInitialFocus("home"))
    }
}
