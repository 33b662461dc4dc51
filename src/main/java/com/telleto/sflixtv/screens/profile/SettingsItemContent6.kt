/*
 * Draws one settings row for the section that follows the account section. It maps the local row
 * index onto the shared focus requester list by skipping the account entries first.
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

private class SettingsItemContent6(
    private val items: List<SettingsItem>,
    private val accountItems: List<SettingsItem>,
    private val maxWidth: Dp,
    private val hPadding: Dp,
    private val focusRequesters: List<FocusRequester>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // For example, 3 account items and index 2 give focus slot 5. An empty account list leaves
        // the index unchanged, and the slot must exist in focusRequesters.
        val focusIndex = accountItems.size + index
        SettingsRow(
            icon = item.icon,
            iconTint = item.iconTint(),
            title = item.title,
            subtitle = item.subtitle,
            onClick = item.onClick,
            modifier = Modifier
                .widthIn(max = maxWidth)
                .padding(horizontal = hPadding, vertical = 4.dp)
                .focusRequester(focusRequesters[focusIndex])
        )
    }
}
