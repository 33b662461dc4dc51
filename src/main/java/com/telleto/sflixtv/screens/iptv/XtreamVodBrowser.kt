/*
 * Builds the Xtream VOD screen from paging state the caller holds and keeps D-pad focus moving
 * between the category list and the poster grid. Category and page choices are reported upward
 * through callbacks. Locally, the screen tracks only which poster was last focused and whether
 * focus should jump into the grid, and one effect performs that jump once items are shown and
 * nothing is loading. The header and grid come from one lambda that both layouts share: on TV a
 * vertical rail sits beside it, elsewhere a horizontal category row sits above it.
 */
package com.telleto.sflixtv.screens.iptv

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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.XtreamCategory
import com.telleto.sflixtv.model.film.XtreamMediaItem
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.ui.CircularLoadingIndicator
import com.telleto.sflixtv.utils.device.isTvDevice
import kotlinx.coroutines.delay

/** The rail entry that stands for no category filter. */
private const val ALL_CATEGORY_ID = "__all__"

/** How many numbered page buttons are shown around the current page. */
private const val PAGE_BUTTONS = 5

/**
 * Browser of Xtream movies or series: a category rail ("All" first) beside a poster grid of the
 * current page, with numbered page buttons after the grid.
 *
 * [requester] sits on the selected category, so focus sent to the screen lands there. Choosing
 * another category calls [onCategorySelected] with its id (null for "All") and, once its items are
 * shown, moves focus to the first poster; Right on the rail enters the grid, Left from the first
 * column returns to the selected category. A page button calls [onLoadMore] with its page number.
 * [loadError] and [loadingMore] are shown in the header above the grid.
 */
@Composable
fun XtreamVodBrowser(
    title: String,
    items: List<XtreamMediaItem>,
    categories: List<XtreamCategory>,
    selectedCategoryId: String?,
    loadingMore: Boolean,
    loadError: String?,
    page: Int,
    total: Int,
    pageSize: Int,
    requester: FocusRequester,
    onCategorySelected: (String?) -> Unit,
    onLoadMore: (Int) -> Unit,
    onItemClick: (XtreamMediaItem) -> Unit,
) {
    val isTv = isTvDevice()
    // Five columns on TV, three elsewhere. The same count decides which posters are in the first
    // column for Left navigation.
    val columns = if (isTv) 5 else 3
    val categoryItems = remember(categories) {
        // "All" is always index 0, and the list is rebuilt only when categories change.
        listOf(VodCategoryItem(ALL_CATEGORY_ID, "All")) + categories.map { VodCategoryItem(it.id, it.name) }
    }
    // A null id selects "All". An id not in the list gives -1, which is raised to 0, so "All" is
    // then shown as selected.
    val selectedIndex = categoryItems
        .indexOfFirst { it.id == (selectedCategoryId ?: ALL_CATEGORY_ID) }
        .coerceAtLeast(0)
    // Ceiling division: 101 titles at 20 per page give (101 + 19) / 20 = 6 pages. No titles still
    // count as one page, and a pageSize of 0 or less skips the division and gives one page.
    val totalPages = if (pageSize > 0) ((total + pageSize - 1) / pageSize).coerceAtLeast(1) else 1
    val railRequesters = remember(categoryItems) { List(categoryItems.size) { FocusRequester() } }
    // One requester per category and per item, recreated with their lists so sizes always match.
    // The effect below indexes itemRequesters with a position in items.
    val itemRequesters = remember(items) { List(items.size) { FocusRequester() } }
    val gridState = rememberLazyGridState()
    // Set when focus should enter the grid as soon as the wanted items are shown.
    var pendingGridFocus by remember { mutableStateOf(false) }
    // Position in items of the poster that last had focus. It is reset to 0 before a new category
    // or page so focus lands on the first poster.
    var lastFocusedItemIndex by remember { mutableIntStateOf(0) }

    // Waits for the load to finish, so focus lands on the new category's or page's items and not
    // on the ones about to be replaced.
    LaunchedEffect(items, pendingGridFocus, loadingMore) {
        // The isEmpty check must run before coerceIn, which throws on an empty range. The effect
        // reruns whenever items, pendingGridFocus or loadingMore change, so a jump wanted during a
        // load happens on the rerun after loadingMore turns false.
        if (!pendingGridFocus || loadingMore || items.isEmpty()) return@LaunchedEffect
        // Clamped because the list may now be shorter: a saved 7 with 5 items gives 4.
        val target = lastFocusedItemIndex.coerceIn(items.indices)
        // Posters come first in the grid, so an item index is also its grid index. Scrolling there
        // brings the poster into composition before its requester is used.
        gridState.scrollToItem(target)
        // Gives the scrolled grid a moment to compose the target poster.
        delay(50)
        // Cleared before focus is asked for. With no suspension in between, the restart this key
        // change causes can't cancel the request, and the restarted effect stops at the first
        // check.
        pendingGridFocus = false
        try {
            itemRequesters[target].requestFocus()
        } catch (e: IllegalStateException) {
            // The poster is not composed (the grid left composition meanwhile); focus stays put.
        }
    }

    // "All" is reported as null, mirroring how a null selectedCategoryId maps to "All" above.
    val selectCategory = { index: Int ->
        val category = categoryItems[index]
        if (index == selectedIndex) {
            // Choosing the shown category again only moves focus into its grid.
            pendingGridFocus = items.isNotEmpty()
        } else {
            lastFocusedItemIndex = 0
            pendingGridFocus = true
            onCategorySelected(category.id.takeIf { it != ALL_CATEGORY_ID })
        }
    }

    // Every category carries its own requester, used as the grid's Left target. Only the selected
    // one also carries requester.
    val categoryModifier = { index: Int ->
        Modifier
            .focusRequester(railRequesters[index])
            .then(if (index == selectedIndex) Modifier.focusRequester(requester) else Modifier)
            .onPreviewKeyEvent { event ->
                // Right hands focus to the grid, switching to this category first if needed.
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight &&
                    (items.isNotEmpty() || index != selectedIndex)
                ) {
                    // Returning true consumes the key, so the default focus search doesn't also
                    // move focus; the effect moves it instead. On the selected category with no
                    // items, the key falls through to normal movement.
                    selectCategory(index)
                    pendingGridFocus = true
                    true
                } else {
                    false
                }
            }
    }

    // Takes its modifier from the layout, so the TV Row can give the content weight and the other
    // layout full size.
    val content = @Composable { modifier: Modifier ->
        Column(modifier = modifier) {
            Row(
                modifier = Modifier.padding(bottom = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "$total titles • Page $page of $totalPages",
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.62f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                if (loadingMore) {
                    CircularLoadingIndicator(size = 24.dp, strokeWidth = 3.dp)
                }
            }
            // The error line appears above the grid while the current items stay shown.
            if (loadError != null) {
                Text(
                    text = "Could not load more titles: $loadError",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }
            if (items.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // With an empty list, loadingMore decides between a loading message and the
                    // empty-category message.
                    Text(
                        text = if (loadingMore) "Loading…" else "No titles are available in this category.",
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    state = gridState,
                    modifier = Modifier
                        .fillMaxSize()
                        .focusGroup(),
                    contentPadding = PaddingValues(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 48.dp),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                    horizontalArrangement = Arrangement.spacedBy(18.dp),
                ) {
                    // Keys join kind and id so two items with the same id but different kinds stay
                    // distinct, since lazy grid keys must be unique.
                    items(items.size, key = { "${items[it].kind}-${items[it].id}" }) { index ->
                        val item = items[index]
                        // With neither genre nor release date, the year is empty and the card
                        // shows no second line.
                        XtreamPosterCard(
                            title = item.title,
                            imageUrl = item.poster,
                            year = item.genre ?: item.releaseDate ?: "",
                            modifier = Modifier
                                .focusRequester(itemRequesters[index])
                                .focusProperties {
                                    // Only the first column leads left, to the selected category.
                                    if (isTv && index % columns == 0) {
                                        // Set only on TV and only for first-column posters, e.g.
                                        // indices 0, 5 and 10 with five columns. Left then goes to
                                        // the selected category's rail requester, clamped to the
                                        // rail's range.
                                        left = railRequesters[selectedIndex.coerceIn(railRequesters.indices)]
                                    }
                                }
                                .onFocusChanged { if (it.isFocused) lastFocusedItemIndex = index },
                            onClick = { onItemClick(item) },
                        )
                    }
                    // Page buttons take one full-width row after the last poster, and only when
                    // there is more than one page.
                    if (totalPages > 1) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            // A page choice, like a category change, resets the target to the
                            // first poster and asks the effect to focus it once that page is
                            // shown.
                            PageButtons(
                                page = page,
                                totalPages = totalPages,
                                onPageSelected = { newPage ->
                                    lastFocusedItemIndex = 0
                                    pendingGridFocus = true
                                    onLoadMore(newPage)
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    val childPadding = rememberChildPadding()
    // On TV the category rail is a fixed 216dp focus group beside the weighted content; elsewhere
    // the categories form a row above it.
    if (isTv) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = childPadding.start,
                    top = LocalTopBarPadding.current + 16.dp,
                    end = childPadding.end,
                    bottom = 24.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            LazyColumn(
                modifier = Modifier
                    .width(216.dp)
                    .fillMaxHeight()
                    .focusGroup(),
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                itemsIndexed(categoryItems, key = { _, category -> category.id }) { index, category ->
                    XtreamVodCategoryItem(
                        title = category.title,
                        isSelected = index == selectedIndex,
                        compactMode = true,
                        modifier = categoryModifier(index),
                        onClick = { selectCategory(index) },
                    )
                }
            }
            content(Modifier.weight(1f))
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = LocalTopBarPadding.current + 40.dp, end = 16.dp, bottom = 16.dp),
        ) {
            // Chips get a fixed 160dp width appended to the same modifier chain the rail uses, so
            // they keep the Right-key handling and requesters.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(horizontal = 4.dp),
            ) {
                itemsIndexed(categoryItems, key = { _, category -> category.id }) { index, category ->
                    XtreamVodCategoryItem(
                        title = category.title,
                        isSelected = index == selectedIndex,
                        compactMode = false,
                        modifier = categoryModifier(index).width(160.dp),
                        onClick = { selectCategory(index) },
                    )
                }
            }
            content(Modifier.fillMaxSize())
        }
    }
}

/** Previous, up to [PAGE_BUTTONS] numbered pages around [page], and Next. */
@Composable
private fun PageButtons(
    page: Int,
    totalPages: Int,
    onPageSelected: (Int) -> Unit,
) {
    // Centres a window of PAGE_BUTTONS on page, pulls it back from the end, then raises it to at
    // least 1. Page 7 of 20 gives 5 to 9, page 19 of 20 gives 16 to 20, and page 1 gives 1 to 5.
    // Applying the lower bound last keeps first at 1 when there are fewer pages than buttons: page
    // 2 of 3 gives -1, then 1.
    val first = (page - PAGE_BUTTONS / 2).coerceAtMost(totalPages - PAGE_BUTTONS + 1).coerceAtLeast(1)
    // Cut at the last page, so 3 pages give buttons 1 to 3.
    val last = (first + PAGE_BUTTONS - 1).coerceAtMost(totalPages)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
    ) {
        // Previous is left out on the first page and Next on the last, so neither can ask for a
        // page outside 1 to totalPages.
        if (page > 1) {
            XtreamVodCategoryItem(
                title = "Previous",
                isSelected = false,
                compactMode = false,
                onClick = { onPageSelected(page - 1) },
            )
        }
        for (number in first..last) {
            XtreamVodCategoryItem(
                title = "$number",
                isSelected = number == page,
                compactMode = false,
                onClick = { if (number != page) onPageSelected(number) },
            )
        }
        if (page < totalPages) {
            XtreamVodCategoryItem(
                title = "Next",
                isSelected = false,
                compactMode = false,
                onClick = { onPageSelected(page + 1) },
            )
        }
    }
}
