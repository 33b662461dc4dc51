/*
 * Draws the portrait poster card of a media row and the card body it shares with other row cards.
 * PosterCard only fixes the width and image shape, then hands everything to RowCard. RowCard owns
 * the focus state, the fade-in and the measured centre. Focus comes from the clickable's
 * interaction source and drives the scale, border and title style. Each time focus is gained, the
 * centre stored at the last layout is sent to onFocus.
 */
package com.telleto.sflixtv.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.extensions.toSingleDecimalPlace

/**
 * What a poster or details card reports when it takes focus: its centre in root coordinates.
 */
data class CardFocusInfo(
    val absoluteOffset: Offset,
)

/**
 * Delay added for each step of animationIndex before a card starts to fade in. For example, index
 * 3 waits 3 × 40 = 120 ms.
 */
private const val APPEAR_STAGGER_MS = 40
/**
 * Highest index that still adds delay. A larger index is clamped to it, so index 25 waits 10 × 40
 * = 400 ms, the same as index 10.
 */
private const val APPEAR_MAX_STAGGERED = 10

/**
 * Portrait poster for a row: the image with an optional badge, then the title and a subtitle line
 * with the kind icon and the rating.
 */
@Composable
fun PosterCard(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    title: String,
    subtitle: String,
    rating: Double?,
    isTvShow: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    onFocus: (CardFocusInfo) -> Unit = {},
    animationIndex: Int = 0,
    badgeInfo: BadgeInfo? = null,
) {
    // A fixed 120 dp width with a 2:3 image gives a 120 × 180 dp poster. The title and subtitle
    // rows add their own height below it.
    RowCard(
        modifier = modifier,
        width = 120.dp,
        imageAspectRatio = 2f / 3f,
        imageUrl = imageUrl,
        title = title,
        subtitle = subtitle,
        rating = rating,
        isTvShow = isTvShow,
        onClick = onClick,
        onLongClick = onLongClick,
        onFocus = onFocus,
        animationIndex = animationIndex,
        badgeInfo = badgeInfo,
    )
}

/**
 * Shared body of PosterCard and DetailsCard. Cards fade in one after the other by
 * [animationIndex] (the first ten are staggered, the rest appear with the tenth). On focus the
 * card scales up, draws its border and reports its centre through [onFocus]; the centre is the
 * one measured at the last layout.
 */
@Composable
internal fun RowCard(
    modifier: Modifier,
    width: Dp,
    imageAspectRatio: Float,
    imageUrl: String?,
    title: String,
    subtitle: String,
    rating: Double?,
    isTvShow: Boolean,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    onFocus: (CardFocusInfo) -> Unit,
    animationIndex: Int,
    badgeInfo: BadgeInfo?,
    extraContent: @Composable () -> Unit = {},
) {
    // Given to combinedClickable, whose focus interactions are what isFocused collects.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Written by onGloballyPositioned on every layout pass, and read only inside the focus effect
    // below.
    val center = remember { PositionRef() }
    // Fade-in progress from 0 to 1. Because it is remembered, a card that leaves composition and
    // comes back starts again at 0 and fades in anew.
    val appear = remember { Animatable(0f) }
    val shape = MaterialTheme.shapes.small
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent

    // Keyed on Unit, so the fade runs once per entry into composition and is not restarted by
    // later recompositions. A negative animationIndex is clamped to 0, which means no delay.
    LaunchedEffect(Unit) {
        appear.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 250,
                delayMillis = animationIndex.coerceIn(0, APPEAR_MAX_STAGGERED) * APPEAR_STAGGER_MS,
            ),
        )
    }
    // Relaunches on every focus change but reports only when focus is gained. If no centre has
    // been stored yet, Offset.Zero is sent.
    LaunchedEffect(isFocused) {
        if (isFocused) onFocus(CardFocusInfo(center.value ?: Offset.Zero))
    }

    // Modifier order matters here. Alpha is read inside graphicsLayer, so the fade updates the
    // layer instead of recomposing. onGloballyPositioned sits before scale, so it reads the
    // unscaled bounds, and scale grows about the centre, so the centre is the same either way. The
    // clickable has no indication, which leaves the scale and border to show focus.
    Column(
        modifier = modifier
            .width(width)
            .graphicsLayer { alpha = appear.value }
            .onGloballyPositioned { coordinates ->
                val position = coordinates.positionInRoot()
                // The centre is the root position plus half the size, in pixels. For example, a
                // card at (100, 40) sized 240 × 420 px gives (220, 250).
                center.value = Offset(
                    x = position.x + coordinates.size.width / 2f,
                    y = position.y + coordinates.size.height / 2f,
                )
            }
            .scale(if (isFocused) 1.05f else 1f)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
                onLongClick = onLongClick,
            ),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.xSmall),
    ) {
        // The image area takes the card's width, with its height from imageAspectRatio. Clipping
        // first makes the background, image and border follow the rounded shape; the border stays
        // transparent until the card is focused.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(imageAspectRatio)
                .clip(shape)
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
                .border(MaterialTheme.sizes.borderFocused, borderColor, shape),
        ) {
            AsyncImage(
                model = imageUrl,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // A badge is drawn only for non-blank text, pinned to the image's top-left corner.
            badgeInfo?.text?.takeIf { it.isNotBlank() }?.let { text ->
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(MaterialTheme.spacing.xSmall)
                        .clip(MaterialTheme.shapes.extraSmall)
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
        // Focus switches the title to semi-bold and to the brighter onSurface colour.
        Text(
            text = title,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (isFocused) FontWeight.SemiBold else FontWeight.Normal,
            color = if (isFocused) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.xSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = if (isTvShow) Icons.Filled.Tv else Icons.Filled.Movie,
                contentDescription = null,
                modifier = Modifier.size(MaterialTheme.sizes.iconSmall),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            if (subtitle.isNotBlank()) {
                // Row measures the unweighted icons and rating first. With weight(1f, fill =
                // false), the subtitle gets only the width left over and ellipsizes, but does not
                // stretch when it is shorter.
                Text(
                    text = subtitle,
                    modifier = Modifier.weight(1f, fill = false),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Null, zero or negative ratings hide both the star and the number.
            rating?.takeIf { it > 0.0 }?.let {
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = null,
                    modifier = Modifier.size(MaterialTheme.sizes.iconSmall),
                    tint = MaterialTheme.colorScheme.tertiary,
                )
                Text(
                    text = it.toSingleDecimalPlace(),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // Caller content goes under the subtitle row, inside the same column, so it fades, scales
        // and clicks together with the card.
        extraContent()
    }
}
