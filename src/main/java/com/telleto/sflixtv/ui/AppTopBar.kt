/*
 * Draws a top bar that fades and slides in or out, with a branding slot at the start, navigation
 * items in the middle on TV devices, and a user slot at the end. AppTopBar owns the layout, the
 * gradient backdrop and the key handling, and reports its measured height to the caller. Each slot
 * and item tracks its own focus in local state and drives a spring scale animation from it.
 * Selection is not stored here: it is found by matching each item's id against selectedItemId.
 */
package com.telleto.sflixtv.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * A shared top navigation bar.
 */
@Composable
fun AppTopBar(
    modifier: Modifier = Modifier,
    items: List<AppBarItem>,
    selectedItemId: String? = null,
    isVisible: Boolean = true,
    // Branding
    logoUrl: String? = null,
    logoAvatar: String? = null,
    logoTitle: String = "",
    fallbackLogoRes: Int? = null,
    // User
    userImageUrl: String? = null,
    userName: String = "",
    onLogoClick: () -> Unit = {},
    onUserClick: () -> Unit = {},
    // Invoked when the D-pad down key is pressed
    onDownPressed: () -> Unit = {},
    // Callback to report its height
    onHeightChanged: (Int) -> Unit = {},
    // Stabilized status bar height
    stableStatusBarHeight: Dp = 0.dp
) {
    // When isVisible turns false, the bar animates out and is then removed from composition, so
    // its focusable children can no longer take focus.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn() + slideInVertically(),
        exit = fadeOut() + slideOutVertically(),
        modifier = modifier
    ) {
        // Modifier order matters: the gradient is drawn before the top padding, so it also covers
        // the status bar area, while onSizeChanged comes after it and reports a height without
        // stableStatusBarHeight but including the later vertical padding (content plus two times
        // spacing.large).
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            MaterialTheme.colorScheme.background.copy(alpha = if (isTvDevice()) 0.98f else 0.7f),
                            MaterialTheme.colorScheme.background.copy(alpha = if (isTvDevice()) 0.95f else 0.4f),
                            MaterialTheme.colorScheme.background.copy(alpha = if (isTvDevice()) 0.90f else 0.2f),
                            Color.Transparent,
                            Color.Transparent
                        )
                    )
                )
                .padding(top = stableStatusBarHeight)
                .onSizeChanged { size ->
                    onHeightChanged(size.height)
                }
                .onKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                        // This handler sees DirectionDown only after focused children leave it
                        // unhandled.
                        onDownPressed()
                        // Returning true consumes the key press, so the default focus search does
                        // not also move focus after the callback runs.
                        true
                    } else false
                }
                .padding(horizontal = rememberChildPadding().start, vertical = MaterialTheme.spacing.large),
            contentAlignment = Alignment.TopStart
        ) {
            // With SpaceBetween and three children, the logo sits at the start edge, the user slot
            // at the end edge, and the middle row sits between them even when it is empty.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // fallbackLogoRes is passed only here, so only the branding slot can fall back to
                // a bundled resource.
                AppBarLogo(
                    imageUrl = logoUrl,
                    avatar = logoAvatar,
                    title = logoTitle,
                    onClick = onLogoClick,
                    fallbackLogoRes = fallbackLogoRes
                )

                // The outer row stays a child on every device, so the three-slot SpaceBetween
                // layout keeps the same shape on TV and non-TV devices.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.xLarge),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Navigation items are composed only on TV devices, so on other devices
                    // selectedItemId and items have no visible effect.
                    if (isTvDevice()) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Items are drawn in list order, and an item is selected only when its
                            // id equals selectedItemId; a null selectedItemId selects no item.
                            items.forEach { item ->
                                AppBarNavigationItem(
                                    item = item,
                                    isSelected = item.id == selectedItemId
                                )
                            }
                        }
                    }
                }

                // The user slot never shows an avatar and has no fallback resource, so it shows
                // either the image at userImageUrl or userName as text.
                AppBarLogo(
                    imageUrl = userImageUrl,
                    avatar = null,
                    title = userName,
                    onClick = onUserClick
                )
            }
        }
    }
}

/**
 * Shows one clickable slot with a fixed height of 40 dp that grows and gains a border and tint
 * when focused, and chooses its content by priority: avatar, then image, then title text.
 */
@Composable
private fun AppBarLogo(
    imageUrl: String?,
    avatar: String?,
    title: String,
    onClick: () -> Unit,
    fallbackLogoRes: Int? = null
) {
    // isFocused is written by onFocusChanged and read by the scale, the colour and the border, so
    // all three switch together.
    var isFocused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.1f else 1.0f,
        animationSpec = spring(stiffness = Spring.StiffnessLow)
    )

    // The tint is a 20% alpha primary colour when focused and fully transparent otherwise.
    val containerColor = if (isFocused) MaterialTheme.colorScheme.primary.copy(alpha = 0.2f) else Color.Transparent

    // scale is applied before the size modifiers, so the focus growth to 1.1 is only visual and
    // does not push the neighbouring slots aside.
    Box(
        modifier = Modifier
            .scale(scale)
            .height(40.dp)
            .width(IntrinsicSize.Min)
            .background(containerColor)
            .border(
                width = if (isFocused) MaterialTheme.sizes.borderFocused else 0.dp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Falls back to the bundled logo resource when no image URL is given
        val imageModel: Any? = imageUrl ?: fallbackLogoRes
        // An avatar wins even when an image URL is also given.
        if (avatar != null) {
            ProviderAvatar(
                avatar = avatar,
                modifier = Modifier.size(40.dp),
                fontSize = 22.sp
            )
        } else if (imageModel != null) {
            // Example: when imageUrl is null and fallbackLogoRes is set, the resource id is passed
            // to Coil as the model; when both are given, the URL is used.
            AsyncImage(
                model = imageModel,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        } else {
            // Text is the last fallback and may be empty when title is "", which leaves only the
            // focus border and tint visible.
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

/**
 * Shows one navigation entry as a clickable TV Surface whose colours and weight reflect both focus
 * and selection.
 */
@Composable
private fun AppBarNavigationItem(
    item: AppBarItem,
    isSelected: Boolean
) {
    var isFocused by remember { mutableStateOf(false) }
    // The Surface below also applies focusedScale 1.05, so a focused item is drawn at about 1.05 ×
    // 1.05 ≈ 1.10 of its size.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.05f else 1.0f,
        animationSpec = spring(stiffness = Spring.StiffnessLow)
    )

    // Example: an item that is neither selected nor focused uses onSurface at 0.7 alpha, and
    // either state raises it to full opacity.
    val contentColor = if (isSelected || isFocused) MaterialTheme.colorScheme.onSurface
                       else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)

    // containerColor ranks focus (0.2 alpha) above selection (0.1 alpha); pressing switches to 0.3
    // alpha.
    Surface(
        onClick = item.onClick,
        modifier = Modifier
            .scale(scale)
            .onFocusChanged { isFocused = it.isFocused },
        shape = ClickableSurfaceDefaults.shape(shape = MaterialTheme.shapes.small),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (isFocused) MaterialTheme.colorScheme.primary.copy(alpha = 0.2f) 
                             else if (isSelected) MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                             else Color.Transparent,
            focusedContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
            pressedContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f)
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = MaterialTheme.spacing.medium,
                vertical = MaterialTheme.spacing.small + 2.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is optional and shares contentColor with the label, so both dim and
            // brighten together.
            item.icon?.let { icon ->
                Icon(
                    imageVector = icon,
                    contentDescription = item.label,
                    modifier = Modifier.size(MaterialTheme.sizes.icon),
                    tint = contentColor
                )
            }
            // A null label becomes an empty string, so the item may show only its icon; the label
            // is bold only while the item is selected.
            Text(
                text = item.label ?: "",
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                color = contentColor
            )
        }
    }
}
