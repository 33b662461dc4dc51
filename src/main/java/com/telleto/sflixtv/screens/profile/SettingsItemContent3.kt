/*
 * Draws one settings row for the section whose row index is also its slot in the shared focus
 * requester list, so no offset is added before the lookup.
 */
package com.telleto.sflixtv.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private class SettingsItemContent3(
    private val items: List<SettingsItem>,
    private val maxWidth: Dp,
    private val hPadding: Dp,
    private val focusRequesters: List<FocusRequester>
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Both items[index] and focusRequesters.get(index) throw when index runs past that list's
        // end, so both lists must cover every row this section shows.
        val item = items[index]
        com.telleto.sflixtv.screens.profile.SettingsRow(
            item.icon,
            item.iconTint(),
            item.title,
            item.subtitle,
            item.onClick,
            Modifier.widthIn(max = maxWidth).padding(horizontal = hPadding, vertical = 4.dp).focusRequester(focusRequesters.get(index))
        )
    }
}
