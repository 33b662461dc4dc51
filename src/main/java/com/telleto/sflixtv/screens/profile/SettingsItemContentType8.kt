/*
 * Gives every row a null content type and throws only when index falls outside items.
 */
package com.telleto.sflixtv.screens.profile

private class SettingsItemContentType8(
    private val items: List<SettingsItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
