package com.telleto.sflixtv.utils.focus

/**
 * Remembers where focus was so that a screen can put it back when the user returns: per screen,
 * the row that last held focus; per row, the item that last held focus.
 */
interface FocusRestorationManager {
    fun saveFocusedRow(screenKey: String, rowKey: String)

    /**
     * Null until a row has been saved for this screen.
     */
    fun getLastFocusedRow(screenKey: String): String?

    fun saveInitialFocus(rowKey: String, itemId: String)

    /**
     * Null until an item has been saved for this row.
     */
    fun getInitialFocus(rowKey: String): String?

    fun onItemFocused(rowKey: String, itemId: String)
}
