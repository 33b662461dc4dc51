/*
 * Reports a category as selected only when it differs from the current one, mapping the "__all__"
 * id to null.
 */
package com.telleto.sflixtv.screens.iptv

private class XtreamVodCategorySelect(
    private val index: Int,
    private val selectedIndex: Int,
    private val onCategorySelected: (String?) -> Unit,
    private val category: VodCategoryItem
) : () -> Unit {
    override fun invoke() {
        if (index != selectedIndex) onCategorySelected(category.id.takeIf { it != "__all__" })
    }
}
