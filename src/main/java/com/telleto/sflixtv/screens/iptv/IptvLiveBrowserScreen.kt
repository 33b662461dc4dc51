/*
 * Renders a live-TV browser with a category list and a grid of channel cards for the category
 * being previewed; on TV the list is a vertical rail, elsewhere a horizontal row.
 * IptvLiveBrowserScreen owns all selection state: the focused, previewed and active category
 * indices, plus the last focused channel index for each category key. It passes that state to
 * IptvChannelContent, which reports focused cards back through onRememberFocus. Focus on a list
 * entry sets focusedCategoryIndex, and a 55 ms effect copies it to previewIndex; a change of the
 * previewed key then notifies the caller and scrolls the grid. Grid cards register their
 * FocusRequesters in a shared map by index, so effects can focus a restored channel once its card
 * is composed.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.IptvCategory
import com.telleto.sflixtv.model.film.IptvChannel
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.ui.IptvChannelCard
import com.telleto.sflixtv.utils.device.isTvDevice

import kotlinx.coroutines.delay

/**
 * Shows a centred message and returns when there are no categories. Otherwise all selection state
 * below is saveable, except the pending focus key, which lives only in the composition.
 */
@Composable
fun IptvLiveBrowserScreen(
    categories: List<IptvCategory>,
    favorites: List<IptvChannel>,
    screenFocusRequester: FocusRequester,
    onCategorySelected: (String) -> Unit,
    onChannelClick: (IptvChannel) -> Unit,
    onToggleFavorite: (IptvChannel) -> Unit
) {
    // Keys join the name and the position, so categories with equal or null names still get
    // distinct lazy keys; for example, two unnamed categories at 0 and 3 get "-0" and "-3". A
    // blank name is shown as "Other".
    val liveCategories = remember(categories) {
        categories.mapIndexed { categoryIndex, category ->
            LiveCategory(
                key = "${category.name.orEmpty()}-$categoryIndex",
                title = category.name.orEmpty().ifBlank { "Other" },
                channels = category.channels.orEmpty()
            )
        }
    }
    if (liveCategories.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "No live channels are available from this provider.",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.68f),
                style = MaterialTheme.typography.titleMedium
            )
        }
        // Returning here means none of the state or effects below exist until at least one
        // category is present.
        return
    }

    // previewIndex follows focusedCategoryIndex after 55ms and selects the category whose channels are shown.
    var previewIndex by rememberSaveable { mutableIntStateOf(0) }
    // The category currently holding focus in the rail.
    var focusedCategoryIndex by rememberSaveable { mutableIntStateOf(previewIndex) }
    // The category last clicked, or the one whose channel was opened; it decides which rail row
    // the grid's left edge leads to and which category focus is restored into.
    var activeIndex by rememberSaveable { mutableIntStateOf(0) }
    // Maps a category key to the last focused channel index in it. It is updated by assigning a
    // new map, because mutableStateOf only notices reassignment.
    var lastFocusedByCategory by rememberSaveable { mutableStateOf<Map<String, Int>>(emptyMap()) }
    // Key of the category whose grid should take focus next; the focus effect below clears it once
    // a card has been focused.
    var pendingGridFocusKey by remember { mutableStateOf<String?>(null) }
    // Guards against a saved index from a longer list before the reset effect has run;
    // previewIndex 7 with 3 categories shows index 2.
    val previewCategoryIndex = previewIndex.coerceIn(liveCategories.indices)
    val activeCategory = liveCategories[previewCategoryIndex]
    // Requesters are rebuilt only when the set or order of category keys changes, keeping one per
    // rail row.
    val categoryRequesters = remember(liveCategories.map { it.key }) {
        List(liveCategories.size) { FocusRequester() }
    }
    // A new map for each previewed category, so indices registered by the previous grid are not
    // looked up for the new one.
    val visibleChannelRequesters =
        remember(activeCategory.key) { mutableStateMapOf<Int, FocusRequester>() }
    // A hash set gives each card a constant-time favorite check.
    val favoriteIds = remember(favorites) { favorites.mapTo(HashSet()) { it.id } }
    val channelGridState = rememberLazyGridState()
    val isTv = isTvDevice()

    // After categories reload, reset indices that fell out of range.
    LaunchedEffect(liveCategories.size) {
        // For example, if the list shrinks from 5 to 2 while activeIndex is 4, activeIndex becomes
        // 0, and previewIndex and focusedCategoryIndex follow it when they are also out of range.
        if (activeIndex !in liveCategories.indices) {
            activeIndex = 0
        }
        if (previewIndex !in liveCategories.indices) {
            previewIndex = activeIndex
        }
        if (focusedCategoryIndex !in liveCategories.indices) {
            focusedCategoryIndex = activeIndex
        }
    }

    // Show the focused category once focus has rested on it for 55ms.
    LaunchedEffect(focusedCategoryIndex) {
        // Each new focused index cancels and restarts this effect, so moving quickly through the
        // rail only previews the row where focus stops.
        delay(55)
        previewIndex = focusedCategoryIndex
    }

    // Return focus to the remembered channel of the active category.
    LaunchedEffect(Unit) {
        delay(120)
        val savedCategory = liveCategories.getOrNull(activeIndex) ?: return@LaunchedEffect
        // Acts only when a channel was remembered for the active category, as happens when the
        // screen is shown again with saved state; on a first visit the map is empty. Setting
        // pendingGridFocusKey wakes the focus effect below.
        if (savedCategory.channels.isNotEmpty() && savedCategory.key in lastFocusedByCategory) {
            previewIndex = activeIndex
            pendingGridFocusKey = savedCategory.key
        }
    }

    LaunchedEffect(Unit) {
        // Runs only on TV and only when no channel has been remembered, a case in which the effect
        // above also does nothing; it then puts focus on the active rail row.
        if (!isTv || lastFocusedByCategory.isNotEmpty()) return@LaunchedEffect
        delay(200)
        categoryRequesters.getOrNull(activeIndex)?.requestFocus()
    }

    // Restarts whenever the previewed category changes: it reports the title to the caller, then
    // scrolls the grid to the remembered channel, or to item 0 when none is remembered.
    LaunchedEffect(activeCategory.key) {
        onCategorySelected(activeCategory.title)
        if (activeCategory.channels.isEmpty()) {
            return@LaunchedEffect
        }
        // coerceIn keeps an old index valid after the category shrinks; a remembered 40 with 12
        // channels scrolls to 11.
        val restoredTarget = (lastFocusedByCategory[activeCategory.key] ?: 0)
            .coerceIn(activeCategory.channels.indices)
        channelGridState.scrollToItem(restoredTarget)
    }

    // Scroll to the remembered channel and focus it once its item has been composed.
    LaunchedEffect(pendingGridFocusKey, activeCategory.key) {
        // Acts only when the pending key matches the category now shown. A click sets both, while
        // plain rail focus changes only the preview, so browsing never pulls focus into the grid.
        if (pendingGridFocusKey != activeCategory.key || activeCategory.channels.isEmpty()) {
            return@LaunchedEffect
        }
        val targetIndex = (lastFocusedByCategory[activeCategory.key] ?: 0)
            .coerceIn(activeCategory.channels.indices)
        channelGridState.scrollToItem(targetIndex)
        // The target card may not be composed right after the scroll, so this checks up to five
        // times at 16 ms intervals for its requester. If the card never appears,
        // pendingGridFocusKey stays set and focus does not move.
        repeat(5) {
            delay(16)
            val requester = visibleChannelRequesters[targetIndex] ?: return@repeat
            requester.requestFocus()
            pendingGridFocusKey = null
            return@LaunchedEffect
        }
    }

    val childPadding = rememberChildPadding()
    // Four columns on TV and two elsewhere; IptvChannelContent uses the same count to find cards
    // in the first column.
    val channelColumns = if (isTv) 4 else 2

    if (isTv) {
        // 16dp gap below the top bar on TV, 40dp otherwise
        val topPadding = if (isTvDevice()) LocalTopBarPadding.current + 16.dp else LocalTopBarPadding.current + 40.dp
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = childPadding.start, top = topPadding, end = childPadding.end, bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(28.dp)
        ) {
            // A fixed 216 dp rail; focusGroup treats its rows as one group during focus search.
            LazyColumn(
                modifier = Modifier
                    .width(216.dp)
                    .fillMaxHeight()
                    .focusGroup(),
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Clicking a row makes it active and previewed at once, skipping the 55 ms delay,
                // and sets pendingGridFocusKey so focus moves into that category's grid.
                itemsIndexed(liveCategories, key = { _, category -> category.key }) { categoryIndex, category ->
                    CategoryItem(
                        title = category.title,
                        channelCount = category.channels.size,
                        isActive = previewIndex == categoryIndex,
                        isTv = true,
                        onClick = {
                            activeIndex = categoryIndex
                            previewIndex = categoryIndex
                            focusedCategoryIndex = categoryIndex
                            pendingGridFocusKey = category.key
                        },
                        // From the active row, left leads back to the screen.
                        modifier = Modifier
                            .focusRequester(categoryRequesters[categoryIndex])
                            .focusProperties {
                                // Every row can take focus, so up and down move through the
                                // categories; the grid's first column leads left to the active one.
                                if (categoryIndex == activeIndex) {
                                    // Only the active row gets these overrides: up uses the
                                    // default search and left goes to screenFocusRequester. The
                                    // other rows keep the default properties.
                                    canFocus = true
                                    up = FocusRequester.Default
                                    this.left = screenFocusRequester
                                }
                            }
                            .onFocusChanged { if (it.isFocused) focusedCategoryIndex = categoryIndex }
                    )
                }
            }

            // A channel click first records the previewed category as active, so focus restore and
            // the grid's left edge use the category the channel came from.
            IptvChannelContent(
                category = activeCategory,
                favoriteIds = favoriteIds,
                channelGridState = channelGridState,
                visibleChannelRequesters = visibleChannelRequesters,
                categoryRequesters = categoryRequesters,
                activeIndex = activeIndex,
                channelColumns = channelColumns,
                onChannelClick = { channel ->
                    activeIndex = previewCategoryIndex
                    onChannelClick(channel)
                },
                onToggleFavorite = onToggleFavorite,
                onRememberFocus = { key, index ->
                    lastFocusedByCategory = lastFocusedByCategory + (key to index)
                }
            )
        }
    } else {
        // The non-TV layout puts a horizontal row of categories above the grid; a click there does
        // not set pendingGridFocusKey, so focus is not moved into the grid.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 16.dp,
                    top = LocalTopBarPadding.current + if (isTvDevice()) 16.dp else 40.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
        ) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(horizontal = 4.dp)
            ) {
                itemsIndexed(liveCategories, key = { _, category -> category.key }) { categoryIndex, category ->
                    CategoryItem(
                        title = category.title,
                        channelCount = category.channels.size,
                        isActive = previewIndex == categoryIndex,
                        isTv = false,
                        onClick = {
                            activeIndex = categoryIndex
                            previewIndex = categoryIndex
                            focusedCategoryIndex = categoryIndex
                        },
                        modifier = Modifier
                            .focusProperties {
                                // Focus search skips every entry except the active one in this
                                // layout.
                                if (categoryIndex != activeIndex) {
                                    canFocus = false
                                }
                            }
                            .onFocusChanged { if (it.isFocused) focusedCategoryIndex = categoryIndex }
                    )
                }
            }

            IptvChannelContent(
                category = activeCategory,
                favoriteIds = favoriteIds,
                channelGridState = channelGridState,
                visibleChannelRequesters = visibleChannelRequesters,
                categoryRequesters = categoryRequesters,
                activeIndex = activeIndex,
                channelColumns = channelColumns,
                onChannelClick = { channel ->
                    activeIndex = previewCategoryIndex
                    onChannelClick(channel)
                },
                onToggleFavorite = onToggleFavorite,
                onRememberFocus = { key, index ->
                    lastFocusedByCategory = lastFocusedByCategory + (key to index)
                }
            )
        }
    }
}

/**
 * Draws the category title and then either an empty message or the channel grid. Focus state is
 * kept by the caller and reached through callbacks and the shared requester map.
 */
@Composable
private fun IptvChannelContent(
    category: LiveCategory,
    favoriteIds: Set<String>,
    channelGridState: LazyGridState,
    visibleChannelRequesters: SnapshotStateMap<Int, FocusRequester>,
    categoryRequesters: List<FocusRequester>,
    activeIndex: Int,
    channelColumns: Int,
    onChannelClick: (IptvChannel) -> Unit,
    onToggleFavorite: (IptvChannel) -> Unit,
    onRememberFocus: (String, Int) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Text(
            text = category.title,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 14.dp)
        )

        if (category.channels.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "No channels are available in this category.",
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.titleMedium
                )
            }
        } else {
            val contentPadding = PaddingValues(
                start = 8.dp,
                top = 50.dp,
                end = 0.dp,
                bottom = 100.dp
            )

            LazyVerticalGrid(
                columns = GridCells.Fixed(channelColumns),
                modifier = Modifier
                    .fillMaxSize()
                    .focusGroup(),
                state = channelGridState,
                contentPadding = contentPadding,
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                // Channel ids are the lazy item keys, so they must be unique within a category.
                items(category.channels.size, key = { category.channels[it].id }) { channelIndex ->
                    val channel = category.channels[channelIndex]
                    val focusRequester = remember(channel.id) { FocusRequester() }
                    // Each composed card registers its requester under its index. onDispose
                    // removes the entry only if it still holds this requester, so a card that has
                    // since taken the same index keeps its entry.
                    DisposableEffect(channelIndex, focusRequester) {
                        visibleChannelRequesters[channelIndex] = focusRequester
                        onDispose {
                            if (visibleChannelRequesters[channelIndex] === focusRequester) {
                                visibleChannelRequesters.remove(channelIndex)
                            }
                        }
                    }

                    IptvChannelCard(
                        channel = channel,
                        onClick = { onChannelClick(channel) },
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .focusProperties {
                                // Cards in the first column, that is indices 0, 4, 8 with four
                                // columns, send left to the active rail row; coerceIn keeps
                                // activeIndex within the rail.
                                if (channelIndex % channelColumns == 0 && categoryRequesters.isNotEmpty()) {
                                    left = categoryRequesters[activeIndex.coerceIn(categoryRequesters.indices)]
                                }
                            }
                            .onFocusChanged {
                                if (it.isFocused) {
                                    // Every focused card records its index under the category key;
                                    // the scroll and focus restore effects read this value.
                                    onRememberFocus(category.key, channelIndex)
                                }
                            },
                        isFavorite = channel.id in favoriteIds,
                        onToggleFavorite = { onToggleFavorite(channel) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one category entry. Focus styling applies only on TV, because isFocused is updated only
 * when isTv is true.
 */
@Composable
internal fun CategoryItem(
    title: String,
    channelCount: Int,
    isActive: Boolean,
    isTv: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    // Grows the entry by 4% while it is focused on TV.
    val focusScale by animateFloatAsState(
        targetValue = if (isFocused && isTv) 1.04f else 1f,
        label = "category-scale"
    )
    val primary = MaterialTheme.colorScheme.primary
    // Square corners on TV and 12 dp rounded corners elsewhere.
    val shape = RoundedCornerShape(if (isTv) 0.dp else 12.dp)
    // clip comes before background so the fill follows the shape. onFocusChanged sits before
    // clickable so it sees the focus of the target that clickable adds.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .scale(focusScale)
            .clip(shape)
            .background(
                if (isActive) primary.copy(alpha = 0.14f)
                else MaterialTheme.colorScheme.surface.copy(alpha = 0.55f)
            )
            .border(
                width = if (isFocused) 2.dp else 1.dp,
                color = if (isFocused) primary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
                shape = shape
            )
            .onFocusChanged { if (isTv) isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = if (isTv) 14.dp else 10.dp)
    ) {
        Text(
            text = title,
            color = if (isActive) primary else MaterialTheme.colorScheme.onSurface,
            style = if (isTv) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleMedium,
            fontWeight = if (isFocused || isActive) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = "$channelCount ${if (channelCount == 1) "channel" else "channels"}",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.62f),
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            modifier = Modifier.padding(top = 3.dp)
        )
        if (isTv) {
            // On TV, an underline 55% of the width marks the active entry and has zero width
            // otherwise; its 1 dp vertical padding makes it 2 dp tall.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(if (isActive) 0.55f else 0f)
                    .background(if (isActive) primary else Color.Transparent)
                    .padding(vertical = 1.dp)
            )
        }
    }
}
