/*
 * Adapts a key function that takes both index and item into one that takes only the row index.
 */
package com.telleto.sflixtv.screens.profile

private class SettingsItemKey10(
    private val key: (Int, SettingsItem) -> Any,
    private val items: List<SettingsItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
