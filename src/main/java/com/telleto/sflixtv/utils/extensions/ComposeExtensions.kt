/*
 * Converts the TV Material 3 navigation drawer item style objects for shape, colors, scale, border
 * and glow into the matching ListItem style objects. Each converter passes the receiver's
 * per-state values into the corresponding ListItemDefaults factory. The color converter is the
 * only one that takes extra input: it uses drawer focus to choose between the drawer's active and
 * inactive content colors, because the ListItem colors it builds hold one content color per state.
 */
package com.telleto.sflixtv.utils.extensions

import androidx.compose.runtime.Composable
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.ListItemBorder
import androidx.tv.material3.ListItemColors
import androidx.tv.material3.ListItemDefaults
import androidx.tv.material3.ListItemGlow
import androidx.tv.material3.ListItemScale
import androidx.tv.material3.ListItemShape
import androidx.tv.material3.NavigationDrawerItemBorder
import androidx.tv.material3.NavigationDrawerItemColors
import androidx.tv.material3.NavigationDrawerItemGlow
import androidx.tv.material3.NavigationDrawerItemScale
import androidx.tv.material3.NavigationDrawerItemShape

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun NavigationDrawerItemShape.toToggleableListItemShape(): ListItemShape {
    // All eight drawer shape states are copied one-to-one, and no state is remapped.
    return ListItemDefaults.shape(
        shape = this.shape,
        focusedShape = this.focusedShape,
        pressedShape = this.pressedShape,
        selectedShape = this.selectedShape,
        disabledShape = this.disabledShape,
        focusedSelectedShape = this.focusedSelectedShape,
        focusedDisabledShape = this.focusedDisabledShape,
        pressedSelectedShape = this.pressedSelectedShape,
    )
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun NavigationDrawerItemColors.toToggleableListItemColors(doesNavigationDrawerHaveFocus: Boolean): ListItemColors {
    return ListItemDefaults.colors(
        containerColor = this.containerColor,
        contentColor = if (doesNavigationDrawerHaveFocus) this.contentColor else this.inactiveContentColor,
        focusedContainerColor = this.focusedContainerColor,
        focusedContentColor = this.focusedContentColor,
        pressedContainerColor = this.pressedContainerColor,
        pressedContentColor = this.pressedContentColor,
        selectedContainerColor = this.selectedContainerColor,
        selectedContentColor = this.selectedContentColor,
        disabledContainerColor = this.disabledContainerColor,
        disabledContentColor = if (doesNavigationDrawerHaveFocus) this.disabledContentColor else this.disabledInactiveContentColor,
        focusedSelectedContainerColor = this.focusedSelectedContainerColor,
        focusedSelectedContentColor = this.focusedSelectedContentColor,
        pressedSelectedContainerColor = this.pressedSelectedContainerColor,
        pressedSelectedContentColor = this.pressedSelectedContentColor,
    )
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun NavigationDrawerItemScale.toToggleableListItemScale(): ListItemScale {
    // The eight scale states map directly, matching the same state set used for shape.
    return ListItemDefaults.scale(
        scale = this.scale,
        focusedScale = this.focusedScale,
        pressedScale = this.pressedScale,
        selectedScale = this.selectedScale,
        disabledScale = this.disabledScale,
        focusedSelectedScale = this.focusedSelectedScale,
        focusedDisabledScale = this.focusedDisabledScale,
        pressedSelectedScale = this.pressedSelectedScale,
    )
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun NavigationDrawerItemBorder.toToggleableListItemBorder(): ListItemBorder {
    // Borders also map one-to-one across the same eight states.
    return ListItemDefaults.border(
        border = this.border,
        focusedBorder = this.focusedBorder,
        pressedBorder = this.pressedBorder,
        selectedBorder = this.selectedBorder,
        disabledBorder = this.disabledBorder,
        focusedSelectedBorder = this.focusedSelectedBorder,
        focusedDisabledBorder = this.focusedDisabledBorder,
        pressedSelectedBorder = this.pressedSelectedBorder,
    )
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun NavigationDrawerItemGlow.toToggleableListItemGlow(): ListItemGlow {
    // Only six glow states are copied here, and no disabled variants are passed.
    return ListItemDefaults.glow(
        glow = this.glow,
        focusedGlow = this.focusedGlow,
        pressedGlow = this.pressedGlow,
        selectedGlow = this.selectedGlow,
        focusedSelectedGlow = this.focusedSelectedGlow,
        pressedSelectedGlow = this.pressedSelectedGlow,
    )
}
