/*
 * Renders a full-width featured banner that pages through shows in an endless loop and advances on
 * its own. HomeCarousel skips empty lists and keys the content on the item count.
 * HomeCarouselContent gives the pager a huge virtual page count, starts it at a multiple of the
 * item count near the middle, and maps each virtual page back to a list index with
 * logicalCarouselPage. One MutableInteractionSource is shared by the outer hoverable Box and each
 * page's clickable item, so focus, hover or press anywhere pauses the auto-advance effect. A
 * snapshotFlow over the pager's scroll flag tells user swipes apart from the carousel's own
 * animated scrolls, and CarouselPageIndicator shows a sliding window of dots chosen by
 * carouselIndicatorPages.
 */
package com.telleto.sflixtv.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.utils.extensions.format
import com.telleto.sflixtv.utils.extensions.toSingleDecimalPlace
import kotlinx.coroutines.delay

private const val AUTO_ADVANCE_ANIMATION_MS = 700
private const val AUTO_ADVANCE_INTERVAL_MS = 7_000L
/**
 * Upper bound on the dots shown at once; longer lists show a window around the current item.
 */
private const val MAX_VISIBLE_INDICATORS = 5
/**
 * Shorter first wait, used once the user has interacted, so the carousel resumes sooner after
 * focus or a swipe ends than after it first appears.
 */
private const val USER_INACTIVITY_DELAY_MS = 3_500L

@Composable
fun HomeCarousel(
    items: List<Show>,
    onItemClick: (Show) -> Unit,
    modifier: Modifier = Modifier
) {
    // Nothing is drawn for an empty list, and the content below relies on this:
    // logicalCarouselPage requires a positive count.
    if (items.isEmpty()) return

    // Restart the carousel state whenever the number of items changes
    key(items.size) {
        HomeCarouselContent(items, onItemClick, modifier)
    }
}

@Composable
private fun HomeCarouselContent(
    items: List<Show>,
    onItemClick: (Show) -> Unit,
    modifier: Modifier
) {
    // With two or more items the pager gets Int.MAX_VALUE virtual pages, so swiping and
    // auto-advance wrap around with no visible end. A single item gets one page and never scrolls.
    val pageCount = if (items.size > 1) Int.MAX_VALUE else 1
    // The start page sits near the middle of the virtual range so the user can also swipe
    // backwards from the first item.
    val pagerState = rememberPagerState(
        initialPage = carouselLoopStart(items.size),
        pageCount = { pageCount }
    )
    // Shared with hoverable below and with each CarouselItem's clickable, so its focus, hover and
    // press states cover the whole carousel.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isPressed by interactionSource.collectIsPressedAsState()
    // True only while a scroll that auto-advance did not start is running. It is a key of the
    // auto-advance effect, so it cancels the timer and later restarts it.
    var isUserScrolling by remember { mutableStateOf(false) }
    // Set around each auto-advance animation so the scroll collector can ignore that scroll.
    var isAutoAdvancing by remember { mutableStateOf(false) }
    // Once true it stays true for the life of this state, which switches the first wait to
    // USER_INACTIVITY_DELAY_MS. Only the key on items.size resets it.
    var hasUserInteracted by remember { mutableStateOf(false) }

    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.isScrollInProgress }
            .collect { scrolling ->
                if (scrolling) {
                    // A scroll that this carousel started itself must not count as user
                    // interaction, or every auto-advance would shorten the next wait.
                    // It must not set isUserScrolling either: that key would cancel the
                    // auto-advance's own animation.
                    if (!isAutoAdvancing) {
                        hasUserInteracted = true
                        isUserScrolling = true
                    }
                } else {
                    // Clearing both flags when any scroll stops lets the next scroll be judged
                    // afresh.
                    isUserScrolling = false
                    isAutoAdvancing = false
                }
            }
    }

    // Records any focus, hover or press so the resumed timer uses the shorter wait.
    LaunchedEffect(isFocused, isHovered, isPressed) {
        if (isFocused || isHovered || isPressed) {
            hasUserInteracted = true
        }
    }

    // Any change of these keys cancels the running loop, even mid-animation, and starts the effect
    // again. Pausing therefore needs no extra flag: the early return simply leaves no loop
    // running.
    LaunchedEffect(
        items.size,
        isFocused,
        isHovered,
        isPressed,
        isUserScrolling
    ) {
        if (items.size <= 1 || isFocused || isHovered || isPressed || isUserScrolling) {
            return@LaunchedEffect
        }

        // Example: on first display the first advance comes after 7,000 ms. After the user leaves
        // focus it comes after 3,500 ms, then every 7,000 ms plus the 700 ms animation.
        delay(
            if (hasUserInteracted) {
                USER_INACTIVITY_DELAY_MS
            } else {
                AUTO_ADVANCE_INTERVAL_MS
            }
        )

        while (true) {
            isAutoAdvancing = true
            try {
                // Targets one past the current virtual page. Starting near the middle leaves about
                // a billion pages ahead.
                pagerState.animateScrollToPage(
                    page = pagerState.currentPage + 1,
                    animationSpec = tween(
                        durationMillis = AUTO_ADVANCE_ANIMATION_MS,
                        easing = FastOutSlowInEasing
                    )
                )
            } finally {
                // Runs even when the effect is cancelled during the animation, so the flag cannot
                // stay true and hide a later user swipe.
                isAutoAdvancing = false
            }
            delay(AUTO_ADVANCE_INTERVAL_MS)
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(430.dp)
            .hoverable(interactionSource = interactionSource)
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val item = items[logicalCarouselPage(page, items.size)]
            CarouselItem(
                item = item,
                interactionSource = interactionSource,
                onClick = { onItemClick(item) }
            )
        }

        if (items.size > 1) {
            CarouselPageIndicator(
                currentPage = logicalCarouselPage(pagerState.currentPage, items.size),
                pageCount = items.size,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
            )
        }
    }
}

@Composable
private fun CarouselPageIndicator(
    currentPage: Int,
    pageCount: Int,
    modifier: Modifier = Modifier
) {
    val visiblePages = carouselIndicatorPages(currentPage, pageCount)
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(Color.Black.copy(alpha = 0.38f))
            .padding(horizontal = 10.dp, vertical = 7.dp)
            .semantics {
                // Read out as a one-based position, e.g. currentPage 2 with 5 items gives
                // "Featured item 3 of 5".
                contentDescription = "Featured item ${currentPage + 1} of $pageCount"
            },
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each dot is keyed by its page index so its size and color animations stay with that page
        // as the window slides.
        visiblePages.forEach { page ->
            key(page) {
                val isCurrent = page == currentPage
                // A dot is an edge hint when it sits at either end of the window and more pages
                // exist beyond that end. For example, 10 items with current page 4 show pages
                // 2..6, and pages 2 and 6 shrink to 4 dp dots.
                val isEdgeHint = !isCurrent && (page == visiblePages.first() && visiblePages.first() > 0 ||
                    page == visiblePages.last() && visiblePages.last() < pageCount - 1)
                // The current dot widens into a 22 dp pill while keeping the 7 dp height; all
                // three properties animate over 220 ms.
                val width by animateDpAsState(
                    targetValue = when {
                        isCurrent -> 22.dp
                        isEdgeHint -> 4.dp
                        else -> 7.dp
                    },
                    animationSpec = tween(durationMillis = 220),
                    label = "carousel indicator width"
                )
                val height by animateDpAsState(
                    targetValue = when {
                        isCurrent -> 7.dp
                        isEdgeHint -> 4.dp
                        else -> 7.dp
                    },
                    animationSpec = tween(durationMillis = 220),
                    label = "carousel indicator height"
                )
                val color by animateColorAsState(
                    targetValue = when {
                        isCurrent -> MaterialTheme.colorScheme.primary
                        isEdgeHint -> Color.White.copy(alpha = 0.30f)
                        else -> Color.White.copy(alpha = 0.58f)
                    },
                    animationSpec = tween(durationMillis = 220),
                    label = "carousel indicator color"
                )
                Box(
                    modifier = Modifier
                        .width(width)
                        .height(height)
                        .clip(CircleShape)
                        .background(color)
                )
            }
        }
    }
}

/**
 * Rounds the midpoint 1073741823 down to a multiple of itemCount so the start page maps to item 0.
 * For example, with 4 items it returns 1073741820. Counts of 0 or 1 give 0.
 */
fun carouselLoopStart(itemCount: Int): Int {
    if (itemCount <= 1) return 0
    val midpoint = Int.MAX_VALUE / 2
    return midpoint - midpoint % itemCount
}

/**
 * A plain remainder; pager pages are never negative, so the result lies in 0 until itemCount. A
 * count of 0 throws IllegalArgumentException.
 */
fun logicalCarouselPage(virtualPage: Int, itemCount: Int): Int {
    require(itemCount > 0) { "itemCount must be greater than zero" }
    return virtualPage % itemCount
}

fun carouselIndicatorPages(
    currentPage: Int,
    pageCount: Int,
    maxVisiblePages: Int = MAX_VISIBLE_INDICATORS
): List<Int> {
    // Returns an empty list for a non-positive page count or window size.
    if (pageCount <= 0 || maxVisiblePages <= 0) return emptyList()

    val visibleCount = minOf(pageCount, maxVisiblePages)
    // An out-of-range position is clamped so the window stays within the pages.
    val selectedPage = currentPage.coerceIn(0, pageCount - 1)
    // Centres the window on the selected page, then clamps it at both ends. With pageCount 10,
    // current 8 gives start 6 clamped to 5, so pages 5..9; current 0 gives pages 0..4.
    val firstPage = (selectedPage - visibleCount / 2)
        .coerceIn(0, pageCount - visibleCount)
    return (0 until visibleCount).map { offset -> firstPage + offset }
}

@Composable
private fun CarouselItem(
    item: Show,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit
) {
    val padding = rememberChildPadding()
    val context = LocalContext.current
    // Episodes take the parent show's title, or an empty string when there is none. Other Show
    // types also get an empty title.
    val title = when (item) {
        is Movie -> item.title
        is TvShow -> item.title
        is Episode -> item.tvShow?.title.orEmpty()
        else -> ""
    }
    // Movies and TV shows prefer the wide banner over the poster. Episodes prefer their own
    // poster, then the show's banner, then the show's poster.
    val image = when (item) {
        is Movie -> item.banner ?: item.poster
        is TvShow -> item.banner ?: item.poster
        is Episode -> item.poster ?: item.tvShow?.banner ?: item.tvShow?.poster
        else -> null
    }
    // Only movies and TV shows carry a rating; null hides the star row entry.
    val rating = when (item) {
        is Movie -> item.rating
        is TvShow -> item.rating
        else -> null
    }
    // Formats the release value with the "yyyy" pattern. It is null when there is no release value
    // or for other types, which hides that text.
    val secondaryInfo = when(item) {
        is Movie -> item.released?.format("yyyy")
        is TvShow -> item.released?.format("yyyy")
        else -> null
    }

    val overview = when (item) {
        is Movie -> item.overview
        is TvShow -> item.overview
        else -> null
    }

    // The clickable uses the shared interaction source, so focusing or pressing this page pauses
    // auto-advance.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = interactionSource, indication = LocalIndication.current, onClick = onClick)
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(image)
                .crossfade(true)
                .build(),
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Darkens the top and bottom and leaves the middle clear, so the white text at the bottom
        // stays readable over any image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.80f),
                            Color.Black.copy(alpha = 0.40f),
                            Color.Transparent,
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.30f),
                            Color.Black.copy(alpha = 0.70f),
                            Color.Black.copy(alpha = 0.95f)
                        )
                    )
                )
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = padding.start, top = 0.dp, end = padding.end, bottom = 48.dp)
        ) {
            Box(
                modifier = Modifier
                    .background(
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.shapes.extraSmall
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text("FEATURED", color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
            }

            Spacer(Modifier.height(8.dp))

            Text(
                text = title,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Spacer(Modifier.height(4.dp))

            // If both rating and secondaryInfo are null, this row is empty.
            Row(verticalAlignment = Alignment.CenterVertically) {
                rating?.let {
                    Icon(Icons.Outlined.Star, null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.secondary)
                    Spacer(Modifier.width(4.dp))
                    Text(it.toSingleDecimalPlace(), color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodyMedium)
                    // Separates the rating from the release text that may follow.
                    Spacer(Modifier.width(12.dp))
                }
                secondaryInfo?.let {
                    Text(it, color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
                }
            }
            // isNullOrBlank also smart-casts overview to String for the Text below, and blank
            // overviews add no spacer.
            if (!overview.isNullOrBlank()){
                Spacer(Modifier.height(8.dp))
                Text(
                    text = overview,
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodyMedium, lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }


        }
    }
}
