package com.telleto.sflixtv.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.CatalogSort

/**
 * Where a row of the catalog filter rail sits against the rail's ends: the first sort row is its
 * top edge, the last year row its bottom edge.
 */
internal data class CatalogRailRoute(
    val isTopEdge: Boolean,
    val isBottomEdge: Boolean,
)

/**
 * Routes for the rail's two sections, sorts above years.
 */
internal object CatalogRailKeyDirect {
    /**
     * Only the first sort row is the top edge.
     */
    fun sortRoute(index: Int, sortCount: Int): CatalogRailRoute = CatalogRailRoute(
        isTopEdge = index == 0,
        // The year section follows the sorts, so no sort row is the bottom edge.
        isBottomEdge = sortCount == 0,
    )

    /**
     * Year rows are never the top edge. For example, with 5 years index 4 is the bottom edge. With
     * no years, no index matches.
     */
    fun yearRoute(index: Int, yearCount: Int): CatalogRailRoute = CatalogRailRoute(
        isTopEdge = false,
        isBottomEdge = index == yearCount - 1,
    )
}

/**
 * Down on the rail's bottom edge goes on into the grid, at its first item, rather than to
 * whatever the focus search finds below; with an empty grid focus stays on the rail. Up on the
 * top edge is left to the focus search (it leaves for the app bar). [resolve] is read at the key
 * press, so it sees the rail as it is then.
 */
internal fun Modifier.catalogRailEdgeGridNav(
    resolve: () -> CatalogRailRoute,
    itemFocusRequesters: List<FocusRequester>,
): Modifier = onKeyEvent { event ->
    if (event.type != KeyEventType.KeyDown || event.key != Key.DirectionDown) return@onKeyEvent false
    // Rows that are not the bottom edge leave Down unconsumed, so the normal focus search moves
    // within the rail.
    if (!resolve().isBottomEdge) return@onKeyEvent false
    // requestFocus throws when the first grid item's requester is not attached. runCatching turns
    // that into staying on the rail.
    itemFocusRequesters.firstOrNull()?.let { runCatching { it.requestFocus() } }
    // Consumed even when the grid is empty or the request failed, so Down never leaves the rail at
    // its bottom edge.
    true
}

/**
 * Right on a rail row hands focus to the content beside the rail through [onExitToContent].
 */
internal fun Modifier.focusRailExitToContent(onExitToContent: () -> Unit): Modifier = onKeyEvent { event ->
    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight) {
        // Consumed whether or not onExitToContent moves focus.
        onExitToContent()
        true
    } else {
        false
    }
}

/**
 * The label of a catalog sort order.
 */
@Composable
internal fun catalogSortLabel(sort: CatalogSort): String = stringResource(
    when (sort) {
        // This when has no else branch, so a new CatalogSort does not compile until it has a label
        // here.
        CatalogSort.POPULAR -> R.string.catalog_sort_popular
        CatalogSort.NEWEST -> R.string.catalog_sort_newest
        CatalogSort.OLDEST -> R.string.catalog_sort_oldest
        CatalogSort.RATING -> R.string.catalog_sort_rating
    },
)
