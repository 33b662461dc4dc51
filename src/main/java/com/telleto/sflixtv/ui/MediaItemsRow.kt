/*
 * Renders a titled horizontal row of shows as poster or details cards, and brings focus back to
 * the item that was last focused in that row. MediaItemsRow removes duplicate ids from the list,
 * reads the saved item id from LocalFocusRestorationManager once per row key, and when the row is
 * activated a LaunchedEffect scrolls to that item, waits, then focuses it or falls back to the row
 * itself. Each card's focus callback writes its id back to the manager, and the row's focus
 * listener records this row as the screen's focused row, which is what later activates it.
 * LazyRowWithPivot keeps focused items near a fixed fraction of the row's width, and
 * fixedSizeLayout measures content at an exact size.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.Trailer
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.id
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.MediaItemDisplayType
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.focus.LocalFocusRestorationManager

import timber.log.Timber

import kotlinx.coroutines.delay

/**
 * Callbacks are read through rememberUpdatedState inside the items, so a recomposition with new
 * lambdas takes effect without rebuilding the cards' click and focus handlers.
 */
@Composable
fun MediaItemsRow(
    modifier: Modifier = Modifier,
    name: String,
    variant: MediaItemDisplayType? = MediaItemDisplayType.DETAILS,
    list: ImmutableShowList,
    onItemFocus: (Show) -> Unit,
    onItemFocusWithPosition: ((Show, Offset) -> Unit)? = null,
    onItemClick: (Show) -> Unit,
    onItemLongClick: (Show) -> Unit,
    itemSpacing: Int = 16,
    minimumRowHeight: Int? = null,
    requestFocusOnActivate: Boolean = false,
    rowKey: String? = null,
    screenKey: String? = null
) {
    val isTvDevice = isTvDevice()
    val focusRestorationManager = LocalFocusRestorationManager.current
    // An explicit rowKey wins; otherwise the key is screen-scoped, e.g. screenKey "home" and name
    // "Trending" give "home_Trending"; with neither, two rows sharing a name also share saved
    // focus.
    val effectiveRowKey = remember(rowKey, screenKey, name) {
        rowKey ?: if (screenKey != null) "${screenKey}_$name" else name
    }
    // Keeps the first show for each id, so every restore lookup and requester match below sees at
    // most one item per id.
    val processedList = remember(list) { list.items.distinctBy { it.id } }

    // The manager is read without snapshot observation, so ids saved by onFocus while the user
    // moves along the row don't change this value; it is fetched again only when effectiveRowKey
    // changes.
    val lastFocusedItemId = remember(effectiveRowKey) { 
        Snapshot.withoutReadObservation {
            focusRestorationManager.getInitialFocus(effectiveRowKey)
        }
    }

    // mainFocusRequester targets the row as a whole; fallbackFocusRequester is attached to the
    // first item and used by focusRestorer when it has no remembered child.
    val (mainFocusRequester, fallbackFocusRequester) = remember(effectiveRowKey) { FocusRequester.createRefs() }
    // A fresh requester for each restore target, attached only to the card whose id equals
    // lastFocusedItemId.
    val lastFocusedItemRequester = remember(effectiveRowKey, lastFocusedItemId) { FocusRequester() }

    // When set, the value is applied with height() in dp; null lets the row take its cards'
    // height.
    val rowModifier = if (minimumRowHeight != null) {
        Modifier.height(minimumRowHeight.dp)
    } else {
        Modifier
    }

    val listState = rememberLazyListState()

    // Always read the latest callbacks from inside the items
    val currentOnItemFocus by rememberUpdatedState(onItemFocus)
    val currentOnItemFocusWithPosition by rememberUpdatedState(onItemFocusWithPosition)
    val currentOnItemClick by rememberUpdatedState(onItemClick)
    val currentOnItemLongClick by rememberUpdatedState(onItemLongClick)

    // True when the caller asks for focus, or when the manager says this row was the last focused
    // row of the screen; with a null screenKey only requestFocusOnActivate can activate it.
    val shouldRequestFocus by remember(requestFocusOnActivate, screenKey, effectiveRowKey) {
        derivedStateOf {
            requestFocusOnActivate ||
                    (screenKey != null && focusRestorationManager.getLastFocusedRow(screenKey) == effectiveRowKey)
        }
    }

    // Restarts when activation, the restore target or the list's emptiness changes. Nothing happens
    // on an empty list, since none of the requesters would be attached.
    LaunchedEffect(shouldRequestFocus, lastFocusedItemId, processedList.isNotEmpty()) {
        // With an empty list no card exists, so none of the requesters would be attached.
        if (shouldRequestFocus && processedList.isNotEmpty()) {
            Timber.d("MediaItemsRow [$name]: Activating focus. initialFocusedItemId=$lastFocusedItemId")
            
            // With no saved item, focus goes to the row, whose focusRestorer picks a previously
            // focused child or the first item.
            if (lastFocusedItemId == null) {
                Timber.d("MediaItemsRow [$name]: No initialFocusedItemId. Requesting focus on lazyRow.")
                mainFocusRequester.requestFocus()
                return@LaunchedEffect
            }

            // Looks the id up in the deduplicated list; -1 means the saved show is no longer in
            // it.
            val targetIndex = processedList.indexOfFirst { it.id == lastFocusedItemId }
            if (targetIndex != -1) {
                Timber.d("MediaItemsRow [$name]: Found target index $targetIndex. Scrolling and requesting focus.")

                // 1. Scroll to the item
                listState.scrollToItem(targetIndex)

                // 2. Wait for layout to settle
                delay(200)

                // 3. Request focus on the item
                try {
                    // scrollToItem only ensures the item will be laid out; the 200 ms delay gives
                    // the card time to compose and attach this requester, and requesting focus on
                    // an unattached FocusRequester throws, which the catch turns into focus on the
                    // whole row.
                    lastFocusedItemRequester.requestFocus()
                    Timber.d(
                        "MediaItemsRow [$name]: Successfully requested focus on restorationRequester for item $lastFocusedItemId"
                    )
                } catch (e: Exception) {
                    Timber.w("MediaItemsRow [$name]: Failed to request focus on restorationRequester: ${e.message}. Falling back to lazyRow.")
                    mainFocusRequester.requestFocus()
                }
            } else {
                // A stale id, e.g. after the list was refreshed, also falls back to focusing the
                // row.
                Timber.w("MediaItemsRow [$name]: initialFocusedItemId $lastFocusedItemId not found in list. Falling back to lazyRow.")
                mainFocusRequester.requestFocus()
            }
        }
    }

    // focusGroup makes the header and the row one unit for directional focus search.
    Column(
        modifier = modifier.focusGroup()
    ) {
        // TV devices get the larger bold headline; other devices a smaller semibold title with
        // fixed 18sp size and 24sp line height.
        val headerStyle = if (isTvDevice) {
            MaterialTheme.typography.headlineSmall.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold
            )
        } else {
            MaterialTheme.typography.titleMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
        }

        Text(
            modifier = Modifier.padding(bottom = MaterialTheme.spacing.medium),
            text = name,
            style = headerStyle
        )
        
        // Remembered per spacing value so the arrangement object stays the same across
        // recompositions.
        val itemArrangement = remember(itemSpacing) { Arrangement.spacedBy(itemSpacing.dp) }

        // Track focus within the LazyRow and save it to FocusRestorationManager
        val onRowFocusChanged = remember(screenKey, effectiveRowKey) {
            { focusState: FocusState ->
                if (focusState.hasFocus && screenKey != null) {
                    // Records the row only while a descendant holds focus and a screen key exists;
                    // shouldRequestFocus reads this value back on later compositions.
                    focusRestorationManager.saveFocusedRow(screenKey, effectiveRowKey)
                }
            }
        }

        // mainFocusRequester comes before focusRestorer, so requesting it reaches the restorer's
        // focus node, which then chooses the child to focus.
        LazyRowWithPivot(
            modifier = rowModifier
                .focusRequester(mainFocusRequester)
                .focusRestorer(fallbackFocusRequester)
                .onFocusChanged(onRowFocusChanged),
            state = listState,
            horizontalArrangement = itemArrangement
        ) {
            // Keys carry a type prefix plus the id, e.g. "movie_5", so a card's remembered state
            // stays with its show when items move within the list.
            itemsIndexed(
                items = processedList,
                key = { _, item ->
                    when (item) {
                        is Movie -> "movie_${item.id}"
                        is TvShow -> "tvshow_${item.id}"
                        is Episode -> "episode_${item.id}"
                        is People -> "people_${item.id}"
                        is Season -> "season_${item.id}"
                        is Trailer -> "trailer_${item.id}"
                        else -> "unknown"
                    }
                }
            ) { index, show ->
                val isRestorationTarget = show.id == lastFocusedItemId
                // Since ids are unique after distinctBy, at most one card carries the restoration
                // requester.
                val requesterModifier = if (isRestorationTarget) {
                    Modifier.focusRequester(lastFocusedItemRequester)
                } else {
                    Modifier
                }
                // The first item serves as the row's fallback focus target
                val fallbackModifier = if (index == 0) {
                    // If the first item is also the restore target, both requesters are chained
                    // onto its modifier.
                    Modifier.focusRequester(fallbackFocusRequester)
                } else {
                    Modifier
                }

                // Only POSTER selects PosterCard; DETAILS and a null variant both fall to
                // DetailsCard.
                when (variant) {
                    MediaItemDisplayType.POSTER -> {
                        // Poster cards use the POSTER image type and the short subtitle; they are
                        // the only variant given a long-click handler.
                        PosterCard(
                            modifier = requesterModifier.then(fallbackModifier),
                            imageUrl = show.getImageUrl(ImageType.POSTER),
                            title = show.title,
                            subtitle = getSubtitleText(show),
                            rating = show.rating,
                            isTvShow = show.isTvShow(),
                            onClick = { currentOnItemClick(show) },
                            onLongClick = { currentOnItemLongClick(show) },
                            onFocus = { info ->
                                currentOnItemFocus(show)
                                currentOnItemFocusWithPosition?.invoke(show, info.absoluteOffset)
                                // Save focused item ID for restoration
                                focusRestorationManager.saveInitialFocus(effectiveRowKey, show.id)
                            },
                            animationIndex = index,
                            badgeInfo = if (show.isNew()) {
                                // A new show shows its "new" badge text; every other show shows
                                // its quality badge text, so a badge is always passed.
                                BadgeInfo(show.getNewBadgeText())
                            } else {
                                BadgeInfo(show.getQualityBadgeText())
                            }
                        )
                    }

                    else -> {
                        // Details cards use the horizontal background image, the detailed subtitle
                        // and a two-line description with rating shown.
                        DetailsCard(
                            modifier = requesterModifier.then(fallbackModifier),
                            imageUrl = show.getImageUrl(ImageType.BACKGROUND_HORIZONTAL),
                            title = show.title,
                            subtitle = getSubtitleTextDetailed(show),
                            rating = show.rating,
                            isTvShow = show.isTvShow(),
                            onClick = { currentOnItemClick(show) },
                            onFocus = { info ->
                                currentOnItemFocus(show)
                                currentOnItemFocusWithPosition?.invoke(show, info.absoluteOffset)
                                focusRestorationManager.saveInitialFocus(effectiveRowKey, show.id)
                            },
                            description = show.description,
                            maxLines = 2,
                            showDescription = true,
                            showRating = true,
                            animationIndex = index,
                            badgeInfo = if (show.isNew()) {
                                BadgeInfo(show.getNewBadgeText())
                            } else {
                                BadgeInfo(show.getQualityBadgeText())
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Custom LazyRow that uses [BringIntoViewSpec] to pivot the scrolling of its content.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyRowWithPivot(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    pivotFraction: Float = 0.3f,
    content: LazyListScope.() -> Unit
) {
    // Remembered per pivotFraction; the spec returns how far to scroll so that a focused child's
    // centre lands at pivotFraction of the container width, instead of the default minimal scroll.
    val bringIntoViewSpec = remember(pivotFraction) {
        @OptIn(ExperimentalFoundationApi::class)
        object : BringIntoViewSpec {
            override fun calculateScrollDistance(
                offset: Float,
                size: Float,
                containerSize: Float
            ): Float {
                // offset is the child's start within the viewport; e.g. container 1000, pivot 0.3,
                // child at offset 800 with size 200 gives 800 + 100 − 300 = 600, moving its centre
                // to 300; a negative result scrolls back.
                return offset + size / 2f - containerSize * pivotFraction
            }
        }
    }

    // The spec reaches LazyRow through LocalBringIntoViewSpec, so focus-driven scrolling inside
    // this row uses the pivot while other scrollables keep their own spec.
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides bringIntoViewSpec
    ) {
        LazyRow(
            modifier = modifier,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled,
            content = content
        )
    }
}

/**
 * Custom modifier that forces the Composable to a fixed size
 * and overrides incoming (but ignored for measurement) constraints.
 */
fun Modifier.fixedSizeLayout(width: Dp, height: Dp): Modifier = layout { measurable, _ ->
    val pxWidth = width.roundToPx()
    // Sizes are rounded to whole pixels with the current density; incoming constraints are
    // ignored, so the content can be larger than the parent allows.
    val pxHeight = height.roundToPx()

    // Measure the item with exact fixed size constraints.
    val placeable = measurable.measure(
        Constraints.fixed(pxWidth, pxHeight)
    )

    // The layout method reports the fixed size back to the parent row/grid.
    layout(placeable.width, placeable.height) {
        // placeRelative mirrors the x position in right-to-left layouts; at x = 0 the content
        // stays at the start edge.
        placeable.placeRelative(x = 0, y = 0)
    }
}
