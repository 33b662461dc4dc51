package com.telleto.sflixtv.utils.focus

import androidx.compose.runtime.mutableStateMapOf

/**
 * Keeps the saved keys in snapshot state, so composables that read them (e.g. a row checking
 * whether it was the screen's last focused row) recompose when they change.
 */
class FocusRestorationManagerImpl : FocusRestorationManager {
    private val lastFocusedRows = mutableStateMapOf<String, String>()
    private val lastFocusedItems = mutableStateMapOf<String, String>()

    override fun saveFocusedRow(screenKey: String, rowKey: String) {
        // Writes only when the row changes, so saving the same row again does not touch the state
        // map.
        if (lastFocusedRows[screenKey] != rowKey) lastFocusedRows[screenKey] = rowKey
    }

    override fun getLastFocusedRow(screenKey: String): String? = lastFocusedRows[screenKey]

    override fun saveInitialFocus(rowKey: String, itemId: String) {
        // Same rule as for rows: an unchanged item is not written again.
        if (lastFocusedItems[rowKey] != itemId) lastFocusedItems[rowKey] = itemId
    }

    override fun getInitialFocus(rowKey: String): String? = lastFocusedItems[rowKey]

    /**
     * A focused item becomes the one restored for its row.
     */
    override fun onItemFocused(rowKey: String, itemId: String) {
        saveInitialFocus(rowKey, itemId)
    }
}
