package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.MediaItemDisplayType

/**
 * TV layout of the home and library catalogues: the focused title's backdrop and details fill the
 * top of the screen, and the categories sit below as a vertical pager, one poster row per page, so
 * Up and Down move a whole row at a time. Focus goes into the row on screen when this is first
 * shown, and back to the row's last focused title when the screen is shown again.
 */
@Composable
fun TvCatalogPagerContent(
    categories: List<Category>,
    paddingTop: Dp = 0.dp,
    paddingStart: Dp = 0.dp,
    paddingEnd: Dp = 0.dp,
    onItemClick: (Show) -> Unit,
    onItemLongClick: (Show) -> Unit = {},
) {
    // An empty list draws nothing at all, neither backdrop nor pager, and never starts the focus
    // request below.
    if (categories.isEmpty()) return

    // The page count is read through the lambda, so the pager follows the list's size when the
    // categories change.
    val pagerState = rememberPagerState { categories.size }
    // Read once, so only the row shown first claims focus; later pages get focus by D-pad moves.
    val initialPage = remember { pagerState.currentPage }
    // Keyed on the list, so new categories reset the details to the first title of the first row;
    // that is null when the first row is empty, and then neither details nor backdrop are drawn.
    var focusedShow by remember(categories) { mutableStateOf(categories.firstOrNull()?.list?.firstOrNull()) }
    val backdrop = focusedShow?.getImageUrl(ImageType.BACKGROUND_HORIZONTAL)
    val pagerFocusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        // The rows compose their cards while this first frame is laid out, so focus can only go
        // into the pager (its current row, at the row's first card) from the next frame on.
        withFrameNanos { }
        // requestFocus throws when the requester is not attached to a focusable node; that failure
        // is dropped and focus stays where it was.
        runCatching { pagerFocusRequester.requestFocus() }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        if (backdrop != null) {
            ImageWithGradients(
                image = backdrop,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.7f),
            )
        }
        // The top inset is the top bar's padding plus the caller's paddingTop.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = LocalTopBarPadding.current + paddingTop),
        ) {
            focusedShow?.let { show ->
                MediaDetails(
                    item = show,
                    modifier = Modifier
                        .padding(start = paddingStart, end = paddingEnd)
                        .fillMaxWidth(0.55f)
                        .height(220.dp),
                    maxOverviewLines = 3,
                )
            }
            // weight(1f) gives the pager whatever height the details leave. One page each side of
            // the viewport stays composed, so a Down or Up move lands on a row whose cards already
            // exist. Pages are keyed by category name, so names must be unique; duplicate page
            // keys make the pager throw.
            VerticalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .focusRequester(pagerFocusRequester),
                contentPadding = PaddingValues(top = MaterialTheme.spacing.medium),
                beyondViewportPageCount = 1,
                key = { page -> categories[page].name },
            ) { page ->
                val category = categories[page]
                // The wrapper is kept per list, so the row gets the same instance on every
                // recomposition until the category's list changes.
                val rowList = remember(category.list) { ImmutableShowList(category.list) }
                // Focusing any card in any row replaces the details and backdrop above.
                MediaItemsRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = paddingStart),
                    name = category.name,
                    variant = MediaItemDisplayType.POSTER,
                    list = rowList,
                    onItemFocus = { show -> focusedShow = show },
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    requestFocusOnActivate = page == initialPage,
                )
            }
        }
    }
}
