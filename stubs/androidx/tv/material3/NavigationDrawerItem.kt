// Stand-in for androidx.tv.material3 (androidx.tv:tv-material is not served); written from the app's calls.
package androidx.tv.material3

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

// A drawer item is styled like a selectable surface; only its colours add the inactive (drawer
// closed) content colours.
typealias NavigationDrawerItemShape = SelectableSurfaceShape
typealias NavigationDrawerItemScale = SelectableSurfaceScale
typealias NavigationDrawerItemBorder = SelectableSurfaceBorder
typealias NavigationDrawerItemGlow = SelectableSurfaceGlow

@Immutable
class NavigationDrawerItemColors(
    val containerColor: Color,
    val contentColor: Color,
    val inactiveContentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
    val selectedContainerColor: Color,
    val selectedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
    val disabledInactiveContentColor: Color,
    val focusedSelectedContainerColor: Color,
    val focusedSelectedContentColor: Color,
    val pressedSelectedContainerColor: Color,
    val pressedSelectedContentColor: Color,
)
