/*
 * Draws the catalog header used outside TV: a title row, a one-line subtitle, and two horizontally
 * scrolling chip rows for sort order and release year. Each chip reports its value through
 * onSortSelected or onYearSelected. A chip is highlighted only when its value equals the selection
 * the caller passes back in. FilterChip draws each chip and shows focus and selection through its
 * background, border and text colour.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.theme.spacing
import java.util.Calendar

/**
 * Catalog header of the phone and tablet layout: the title with a spinner while [refreshing], the
 * subtitle, then a row of sort chips and a row of year chips ("all years" and the last years, as
 * on the TV rail). The chips of [selectedSort] and [selectedYear] are highlighted.
 */
@Composable
fun CatalogBrowseHeader(
    title: String,
    subtitle: String,
    selectedSort: CatalogSort,
    selectedYear: Int?,
    refreshing: Boolean,
    onSortSelected: (CatalogSort) -> Unit,
    onYearSelected: (Int?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once and remembered, so a year turning over while the header stays composed does not
    // change the options.
    val currentYear = remember { Calendar.getInstance().get(Calendar.YEAR) }
    // Same options as CatalogFilterRail: null for all years, then the CATALOG_YEAR_OPTION_COUNT - 1
    // most recent years.
    val yearOptions = remember {
        // With a count of 6 and current year Y, the list is null, Y, Y-1, Y-2, Y-3, Y-4: six
        // entries, where null means all years.
        listOf<Int?>(null) + (currentYear downTo currentYear - (CATALOG_YEAR_OPTION_COUNT - 2)).toList()
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground,
            )
            // The 20dp spinner appears beside the title only while refreshing.
            if (refreshing) {
                CircularLoadingIndicator(size = 20.dp, strokeWidth = 2.dp)
            }
        }
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.64f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)) {
            // Chip keys come from apiValue, so each sort needs a distinct one.
            items(CatalogSort.entries, key = { "sort-${it.apiValue}" }) { sort ->
                FilterChip(
                    label = catalogSortLabel(sort),
                    selected = sort == selectedSort,
                    onClick = { onSortSelected(sort) },
                )
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)) {
            // null is keyed as "year-all". A null selection highlights the all-years chip, and a
            // selected year older than the listed ones leaves no chip highlighted.
            items(yearOptions, key = { "year-${it ?: "all"}" }) { year ->
                FilterChip(
                    label = year?.toString() ?: stringResource(R.string.catalog_all_years),
                    selected = year == selectedYear,
                    onClick = { onYearSelected(year) },
                )
            }
        }
    }
}

@Composable
private fun FilterChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The clickable reports focus to this source, which drives the border. Because the indication
    // is turned off, focus shows only through that border.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val accent = MaterialTheme.colorScheme.primary
    val shape = MaterialTheme.shapes.extraLarge

    // A focused chip draws a 2dp accent border. A selected chip without focus keeps a 1dp accent
    // border, and any other chip gets a transparent one. Selected chips also get a 20%-alpha
    // accent fill and bold accent text.
    Text(
        text = label,
        modifier = Modifier
            .background(if (selected) accent.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surface.copy(alpha = 0.55f), shape)
            .border(if (isFocused) 2.dp else 1.dp, if (isFocused || selected) accent else Color.Transparent, shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
        style = MaterialTheme.typography.labelLarge,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        color = if (selected) accent else MaterialTheme.colorScheme.onSurface,
    )
}
