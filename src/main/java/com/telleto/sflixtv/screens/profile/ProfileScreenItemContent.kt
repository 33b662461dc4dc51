/*
 * Renders one settings row in a lazy list, taking its icon, tint, title, subtitle and click action
 * from items and attaching a shared focus requester. In focusRequesters, the requesters for these
 * rows come after those for the account and playback rows.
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

private class ProfileScreenItemContent(
    private val items: List<SettingsItem>,
    private val accountItems: List<SettingsItem>,
    private val playbackItems: List<SettingsItem>,
    private val maxWidth: Dp,
    private val hPadding: Dp,
    private val focusRequesters: List<FocusRequester>
) {
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        val item = items[i]
        // For example, with 3 account and 4 playback items, i = 2 uses focusRequesters[9], so the
        // list must hold at least that many entries.
        val requesterIndex = i + (accountItems.size + playbackItems.size)
        SettingsRow(
            icon = item.icon,
            iconTint = item.iconTint(),
            title = item.title,
            subtitle = item.subtitle,
            onClick = item.onClick,
            modifier = Modifier
                .widthIn(max = maxWidth)
                .padding(horizontal = hPadding, vertical = 4.dp)
                .focusRequester(focusRequesters[requesterIndex])
        )
    }
}
