package com.telleto.sflixtv.screens.iptv

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.IptvCategory
import com.telleto.sflixtv.model.film.IptvChannel
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.ui.IptvChannelCard
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * The channels of one category (a group, or the Favorites and Recently Watched lists) in a grid,
 * under the category's name. [screenFocusRequester] sits on the first channel. A click plays the
 * channel, a long press toggles its favourite; with no channels [emptyMessage] is shown. Back
 * calls [onBackPressed].
 */
@Composable
fun IptvCategoryChannelsScreen(
    category: IptvCategory,
    screenFocusRequester: FocusRequester,
    onChannelSelected: (IptvChannel) -> Unit,
    onBackPressed: () -> Unit,
    isFavorite: (IptvChannel) -> Boolean,
    onToggleFavorite: (IptvChannel) -> Unit,
    emptyMessage: String? = null,
) {
    BackHandler { onBackPressed() }

    val isTv = isTvDevice()
    val channels = category.channels
    val childPadding = rememberChildPadding()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = if (isTv) childPadding.start else 16.dp,
                top = LocalTopBarPadding.current + if (isTv) 16.dp else 40.dp,
                end = if (isTv) childPadding.end else 16.dp,
                bottom = 16.dp,
            ),
    ) {
        Text(
            text = category.name.orEmpty(),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 14.dp),
        )

        if (channels.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = emptyMessage ?: "No channels are available in this category.",
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            return@Column
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(if (isTv) 4 else 2),
            modifier = Modifier
                .fillMaxSize()
                .focusGroup(),
            contentPadding = PaddingValues(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 100.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // Keyed by channel id, as in the live browser's grid.
            items(channels.size, key = { channels[it].id }) { index ->
                val channel = channels[index]
                IptvChannelCard(
                    channel = channel,
                    onClick = { onChannelSelected(channel) },
                    modifier = if (index == 0) Modifier.focusRequester(screenFocusRequester) else Modifier,
                    isFavorite = isFavorite(channel),
                    onToggleFavorite = { onToggleFavorite(channel) },
                )
            }
        }
    }
}
