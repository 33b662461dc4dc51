/*
 * Builds the catalog screen's left filter rail, a header summarising the active filters, and a
 * one-shot effect that returns TV focus to the poster grid. The rail lists every sort option and
 * then a year list; selections only go out through callbacks, so the caller owns the selected
 * state. Each rail row reports focus as -1 through onFocusedIndexChanged and gets a route from
 * CatalogRailKeyDirect for the given index and count, along with the grid's item focus requesters.
 * The restoration effect is separate: it waits for the grid, then scrolls to and focuses the last
 * item, or hands focus to a fallback.
 */
package com.telleto.sflixtv.ui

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.CatalogSort
import kotlinx.coroutines.delay
import java.util.Calendar

/**
 * The year list has one "all years" entry plus this many minus one calendar years.
 */
internal const val CATALOG_YEAR_OPTION_COUNT = 13

/**
 * TV focus restoration after poster grid is composed (short delay lets FocusRequesters attach).
 *
 * Scrolls to [lastFocusedIndex] (clamped to the grid) and requests focus on it; falls back to
 * [onFallbackFocus] when restoring is disabled, the grid is empty, or every attempt fails.
 */
@Composable
internal fun CatalogTvFocusRestorationEffect(
    restoreItemFocus: Boolean,
    lastFocusedIndex: Int,
    itemCount: Int,
    gridState: LazyGridState,
    itemFocusRequesters: List<FocusRequester>,
    onFallbackFocus: () -> Unit,
) {
    // With a Unit key the block starts once when the effect enters composition and is not
    // restarted by recomposition, so it works from the parameter values captured at that first
    // launch.
    LaunchedEffect(Unit) {
        delay(150L)
        if (!restoreItemFocus) {
            onFallbackFocus()
            return@LaunchedEffect
        }
        if (itemCount <= 0) {
            onFallbackFocus()
            return@LaunchedEffect
        }
        // Clamping keeps the scroll in range: an index of 40 in a 25-item grid becomes 24, and the
        // -1 that rail rows report becomes 0.
        val targetIndex = lastFocusedIndex.coerceIn(0, itemCount - 1)
        gridState.scrollToItem(targetIndex)
        // The target item may not be attached right after scrolling; retry a few times.
        repeat(6) {
            // Six tries 32 ms apart add up to about 192 ms on top of the first 150 ms wait before
            // the fallback runs.
            delay(32L)
            // Any exception from the lookup or the request, such as a requester that is not
            // attached yet or a list shorter than itemCount, counts as a failed try instead of
            // ending the coroutine.
            val requested = runCatching { itemFocusRequesters[targetIndex].requestFocus() }.getOrDefault(false)
            if (requested) {
                return@LaunchedEffect
            }
        }
        onFallbackFocus()
    }
}

@Composable
internal fun CatalogFilterRail(
    title: String,
    selectedSort: CatalogSort,
    selectedYear: Int?,
    refreshing: Boolean,
    itemFocusRequesters: List<FocusRequester>,
    screenFocusRequester: FocusRequester?,
    onFocusedIndexChanged: (Int) -> Unit,
    onSortSelected: (CatalogSort) -> Unit,
    onYearSelected: (Int?) -> Unit,
    onMoveToContent: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once per composition lifetime, so the year list does not change while the rail stays
    // composed, even across a new year.
    val currentYear = remember { Calendar.getInstance().get(Calendar.YEAR) }
    // "All years" plus the most recent years, CATALOG_YEAR_OPTION_COUNT entries in total.
    val yearOptions = remember {
        // If the current year is Y, the list is null followed by Y down to Y-11, which gives 12
        // years plus the null entry, 13 in all.
        listOf<Int?>(null) + (currentYear downTo currentYear - (CATALOG_YEAR_OPTION_COUNT - 2)).toList()
    }
    // indexOf yields -1 only for a missing entry, and clamping it to 0 would hand the screen
    // requester to the first row.
    val selectedSortIndex = CatalogSort.entries.indexOf(selectedSort).coerceAtLeast(0)

    Column(
        modifier = modifier.fillMaxHeight(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground,
            )
            // The spinner appears next to the title only while a refresh runs and does not hide
            // the rail or block its input.
            if (refreshing) {
                CircularLoadingIndicator(
                    size = 20.dp,
                    strokeWidth = 2.dp,
                )
            }
        }

        // focusGroup lets the rows be handled as one focus group, so focus moving into the list
        // from outside is treated as entering the group.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .focusGroup(),
            contentPadding = PaddingValues(top = 8.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item(key = "sort-label") { RailSectionLabel(stringResource(R.string.filter_sort)) }
            itemsIndexed(
                CatalogSort.entries,
                key = { _, sort -> "sort-${sort.apiValue}" },
            ) { index, sort ->
                CatalogRailItem(
                    title = catalogSortLabel(sort),
                    isActive = selectedSort == sort,
                    onClick = { onSortSelected(sort) },
                    modifier = Modifier
                        // The selected sort row serves as the screen's focus entry point.
                        .then(
                            if (index == selectedSortIndex && screenFocusRequester != null) {
                                Modifier.focusRequester(screenFocusRequester)
                            } else {
                                Modifier
                            },
                        )
                        .focusRailExitToContent(onExitToContent = onMoveToContent)
                        .catalogRailEdgeGridNav(
                            resolve = {
                                CatalogRailKeyDirect.sortRoute(
                                    index = index,
                                    sortCount = CatalogSort.entries.size,
                                )
                            },
                            itemFocusRequesters = itemFocusRequesters,
                        )
                        .onFocusChanged {
                            if (it.isFocused) {
                                // Reporting -1 tells the caller that focus is on the rail and not
                                // on any grid item.
                                onFocusedIndexChanged(-1)
                            }
                        },
                )
            }
            item(key = "year-label") { RailSectionLabel(stringResource(R.string.filter_year)) }
            itemsIndexed(
                yearOptions,
                key = { _, year -> "year-${year ?: "all"}" },
            ) { index, year ->
                CatalogRailItem(
                    title = year?.toString() ?: stringResource(R.string.catalog_all_years),
                    isActive = selectedYear == year,
                    onClick = { onYearSelected(year) },
                    modifier = Modifier
                        .focusRailExitToContent(onExitToContent = onMoveToContent)
                        .catalogRailEdgeGridNav(
                            resolve = {
                                CatalogRailKeyDirect.yearRoute(
                                    index = index,
                                    yearCount = yearOptions.size,
                                )
                            },
                            itemFocusRequesters = itemFocusRequesters,
                        )
                        .onFocusChanged {
                            if (it.isFocused) {
                                onFocusedIndexChanged(-1)
                            }
                        },
                )
            }
        }
    }
}

/**
 * Shows the title and subtitle on the left and a "sort • year" summary of the active filters on
 * the right, with a null year shown as the all-years string.
 */
@Composable
internal fun CatalogContentHeader(
    title: String,
    subtitle: String,
    selectedSort: CatalogSort,
    selectedYear: Int?,
    modifier: Modifier = Modifier,
) {
    val selectedSortLabel = catalogSortLabel(selectedSort)
    val selectedYearLabel = selectedYear?.toString() ?: stringResource(R.string.catalog_all_years)
    // Bottom alignment lines the summary up with the subtitle line and not with the larger title.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground,
            )
            // The subtitle is limited to one line with an ellipsis, so a long subtitle cannot push
            // the header taller.
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.64f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Text(
            text = "$selectedSortLabel  •  $selectedYearLabel",
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
        )
    }
}

/**
 * Uppercases the section heading and gives it a small top gap, setting the sort and year groups
 * apart in the rail.
 */
@Composable
private fun RailSectionLabel(label: String) {
    Text(
        text = label.uppercase(),
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp,
    )
}

/**
 * A rail row whose look follows two separate states: isActive comes from the caller's selection,
 * and isFocused is tracked locally from focus events.
 */
@Composable
private fun CatalogRailItem(
    title: String,
    isActive: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Local focus state drives the scale, border, and font weight; it is not reported back to the
    // caller.
    var isFocused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.04f else 1f,
        label = "catalog-rail-scale",
    )
    val accent = MaterialTheme.colorScheme.primary
    // A zero corner radius gives square corners while still providing a shape for both the clip
    // and the border.
    val shape = RoundedCornerShape(0.dp)
    val containerColor = if (isActive) {
        accent.copy(alpha = 0.14f)
    } else {
        MaterialTheme.colorScheme.surface.copy(alpha = 0.55f)
    }
    val borderWidth = if (isFocused) 2.dp else 1.dp
    val borderColor = if (isFocused) accent else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.10f)
    // The caller's modifier comes first, so a focusRequester it adds attaches to the focus target
    // created by clickable further down the chain. onFocusChanged is placed before clickable,
    // which lets it observe that same focus target. Scaling is applied before clipping and
    // drawing, so the 4% enlargement affects the background and border as well.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .scale(scale)
            .clip(shape)
            .background(containerColor)
            .border(borderWidth, borderColor, shape)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleSmall,
            color = if (isActive) accent else MaterialTheme.colorScheme.onSurface,
            fontWeight = if (isFocused || isActive) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The underline takes 55% of the row width when active and zero width otherwise. The
        // background is applied before the 1 dp vertical padding, so it fills the whole 2 dp
        // height.
        Box(
            modifier = Modifier
                .padding(top = 7.dp)
                .fillMaxWidth(if (isActive) 0.55f else 0f)
                .background(if (isActive) accent else Color.Transparent)
                .padding(vertical = 1.dp),
        )
    }
}
