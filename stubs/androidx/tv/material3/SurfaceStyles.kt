// Stand-in for androidx.tv.material3 (androidx.tv:tv-material is not served); written from the app's calls.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** The interaction state a TV surface is drawn for. */
internal class SurfaceState(
    val enabled: Boolean,
    val focused: Boolean,
    val pressed: Boolean,
    val selected: Boolean,
)

/** Picks the value for a clickable surface's state: disabled wins, then pressed, then focused. */
internal fun <T> SurfaceState.pick(default: T, focused: T, pressed: T, disabled: T, focusedDisabled: T): T = when {
    !enabled -> if (this.focused) focusedDisabled else disabled
    this.pressed -> pressed
    this.focused -> focused
    else -> default
}

/** Picks the value for a selectable surface's state: disabled wins, then the selected states, then pressed, focused. */
internal fun <T> SurfaceState.pick(
    default: T,
    focused: T,
    pressed: T,
    selected: T,
    disabled: T,
    focusedSelected: T,
    focusedDisabled: T,
    pressedSelected: T,
): T = when {
    !enabled -> if (this.focused) focusedDisabled else disabled
    this.selected && this.pressed -> pressedSelected
    this.selected && this.focused -> focusedSelected
    this.selected -> selected
    this.pressed -> pressed
    this.focused -> focused
    else -> default
}

// ---- clickable surfaces (Surface(onClick), Button, IconButton, Card) ----

@Immutable
class ClickableSurfaceColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
) {
    internal fun containerColor(s: SurfaceState): Color =
        s.pick(containerColor, focusedContainerColor, pressedContainerColor, disabledContainerColor, disabledContainerColor)

    internal fun contentColor(s: SurfaceState): Color =
        s.pick(contentColor, focusedContentColor, pressedContentColor, disabledContentColor, disabledContentColor)
}

@Immutable
class ClickableSurfaceShape(
    val shape: Shape,
    val focusedShape: Shape,
    val pressedShape: Shape,
    val disabledShape: Shape,
    val focusedDisabledShape: Shape,
) {
    internal fun shape(s: SurfaceState): Shape = s.pick(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape)
}

@Immutable
class ClickableSurfaceScale(
    val scale: Float,
    val focusedScale: Float,
    val pressedScale: Float,
    val disabledScale: Float,
    val focusedDisabledScale: Float,
) {
    internal fun scale(s: SurfaceState): Float = s.pick(scale, focusedScale, pressedScale, disabledScale, focusedDisabledScale)
}

@Immutable
class ClickableSurfaceBorder(
    val border: Border,
    val focusedBorder: Border,
    val pressedBorder: Border,
    val disabledBorder: Border,
    val focusedDisabledBorder: Border,
) {
    internal fun border(s: SurfaceState): Border = s.pick(border, focusedBorder, pressedBorder, disabledBorder, focusedDisabledBorder)
}

@Immutable
class ClickableSurfaceGlow(
    val glow: Glow,
    val focusedGlow: Glow,
    val pressedGlow: Glow,
) {
    internal fun glow(s: SurfaceState): Glow = s.pick(glow, focusedGlow, pressedGlow, glow, glow)
}

object ClickableSurfaceDefaults {
    @Composable
    @ReadOnlyComposable
    fun shape(
        shape: Shape = MaterialTheme.shapes.medium,
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
        disabledShape: Shape = shape,
        focusedDisabledShape: Shape = disabledShape,
    ) = ClickableSurfaceShape(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape)

    @Composable
    @ReadOnlyComposable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(containerColor),
        focusedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface,
        focusedContentColor: Color = contentColorFor(focusedContainerColor),
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = contentColorFor(pressedContainerColor),
        disabledContainerColor: Color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ) = ClickableSurfaceColors(
        containerColor = containerColor,
        contentColor = contentColor,
        focusedContainerColor = focusedContainerColor,
        focusedContentColor = focusedContentColor,
        pressedContainerColor = pressedContainerColor,
        pressedContentColor = pressedContentColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
    )

    fun scale(
        scale: Float = 1f,
        focusedScale: Float = 1.1f,
        pressedScale: Float = scale,
        disabledScale: Float = scale,
        focusedDisabledScale: Float = disabledScale,
    ) = ClickableSurfaceScale(scale, focusedScale, pressedScale, disabledScale, focusedDisabledScale)

    fun border(
        border: Border = Border.None,
        focusedBorder: Border = border,
        pressedBorder: Border = focusedBorder,
        disabledBorder: Border = border,
        focusedDisabledBorder: Border = disabledBorder,
    ) = ClickableSurfaceBorder(border, focusedBorder, pressedBorder, disabledBorder, focusedDisabledBorder)

    fun glow(
        glow: Glow = Glow.None,
        focusedGlow: Glow = glow,
        pressedGlow: Glow = glow,
    ) = ClickableSurfaceGlow(glow, focusedGlow, pressedGlow)
}

// ---- selectable surfaces (Surface(selected, onClick), list items, drawer items) ----

@Immutable
class SelectableSurfaceColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
    val selectedContainerColor: Color,
    val selectedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
    val focusedSelectedContainerColor: Color,
    val focusedSelectedContentColor: Color,
    val pressedSelectedContainerColor: Color,
    val pressedSelectedContentColor: Color,
) {
    internal fun containerColor(s: SurfaceState): Color = s.pick(
        containerColor, focusedContainerColor, pressedContainerColor, selectedContainerColor,
        disabledContainerColor, focusedSelectedContainerColor, disabledContainerColor, pressedSelectedContainerColor,
    )

    internal fun contentColor(s: SurfaceState): Color = s.pick(
        contentColor, focusedContentColor, pressedContentColor, selectedContentColor,
        disabledContentColor, focusedSelectedContentColor, disabledContentColor, pressedSelectedContentColor,
    )
}

@Immutable
class SelectableSurfaceShape(
    val shape: Shape,
    val focusedShape: Shape,
    val pressedShape: Shape,
    val selectedShape: Shape,
    val disabledShape: Shape,
    val focusedSelectedShape: Shape,
    val focusedDisabledShape: Shape,
    val pressedSelectedShape: Shape,
) {
    internal fun shape(s: SurfaceState): Shape = s.pick(
        shape, focusedShape, pressedShape, selectedShape, disabledShape, focusedSelectedShape, focusedDisabledShape, pressedSelectedShape,
    )
}

@Immutable
class SelectableSurfaceScale(
    val scale: Float,
    val focusedScale: Float,
    val pressedScale: Float,
    val selectedScale: Float,
    val disabledScale: Float,
    val focusedSelectedScale: Float,
    val focusedDisabledScale: Float,
    val pressedSelectedScale: Float,
) {
    internal fun scale(s: SurfaceState): Float = s.pick(
        scale, focusedScale, pressedScale, selectedScale, disabledScale, focusedSelectedScale, focusedDisabledScale, pressedSelectedScale,
    )
}

@Immutable
class SelectableSurfaceBorder(
    val border: Border,
    val focusedBorder: Border,
    val pressedBorder: Border,
    val selectedBorder: Border,
    val disabledBorder: Border,
    val focusedSelectedBorder: Border,
    val focusedDisabledBorder: Border,
    val pressedSelectedBorder: Border,
) {
    internal fun border(s: SurfaceState): Border = s.pick(
        border, focusedBorder, pressedBorder, selectedBorder, disabledBorder, focusedSelectedBorder, focusedDisabledBorder, pressedSelectedBorder,
    )
}

@Immutable
class SelectableSurfaceGlow(
    val glow: Glow,
    val focusedGlow: Glow,
    val pressedGlow: Glow,
    val selectedGlow: Glow,
    val focusedSelectedGlow: Glow,
    val pressedSelectedGlow: Glow,
) {
    internal fun glow(s: SurfaceState): Glow = s.pick(
        glow, focusedGlow, pressedGlow, selectedGlow, glow, focusedSelectedGlow, glow, pressedSelectedGlow,
    )
}

object SelectableSurfaceDefaults {
    @Composable
    @ReadOnlyComposable
    fun shape(
        shape: Shape = MaterialTheme.shapes.medium,
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
        selectedShape: Shape = shape,
        disabledShape: Shape = shape,
        focusedSelectedShape: Shape = shape,
        focusedDisabledShape: Shape = disabledShape,
        pressedSelectedShape: Shape = shape,
    ) = SelectableSurfaceShape(
        shape, focusedShape, pressedShape, selectedShape, disabledShape, focusedSelectedShape, focusedDisabledShape, pressedSelectedShape,
    )

    @Composable
    @ReadOnlyComposable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(containerColor),
        focusedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface,
        focusedContentColor: Color = contentColorFor(focusedContainerColor),
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = contentColorFor(pressedContainerColor),
        selectedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface.copy(alpha = 0.5f),
        selectedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        disabledContainerColor: Color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
        focusedSelectedContainerColor: Color = focusedContainerColor,
        focusedSelectedContentColor: Color = focusedContentColor,
        pressedSelectedContainerColor: Color = pressedContainerColor,
        pressedSelectedContentColor: Color = pressedContentColor,
    ) = SelectableSurfaceColors(
        containerColor = containerColor,
        contentColor = contentColor,
        focusedContainerColor = focusedContainerColor,
        focusedContentColor = focusedContentColor,
        pressedContainerColor = pressedContainerColor,
        pressedContentColor = pressedContentColor,
        selectedContainerColor = selectedContainerColor,
        selectedContentColor = selectedContentColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
        focusedSelectedContainerColor = focusedSelectedContainerColor,
        focusedSelectedContentColor = focusedSelectedContentColor,
        pressedSelectedContainerColor = pressedSelectedContainerColor,
        pressedSelectedContentColor = pressedSelectedContentColor,
    )

    fun scale(
        scale: Float = 1f,
        focusedScale: Float = 1.1f,
        pressedScale: Float = scale,
        selectedScale: Float = scale,
        disabledScale: Float = scale,
        focusedSelectedScale: Float = focusedScale,
        focusedDisabledScale: Float = disabledScale,
        pressedSelectedScale: Float = scale,
    ) = SelectableSurfaceScale(
        scale, focusedScale, pressedScale, selectedScale, disabledScale, focusedSelectedScale, focusedDisabledScale, pressedSelectedScale,
    )

    fun border(
        border: Border = Border.None,
        focusedBorder: Border = border,
        pressedBorder: Border = focusedBorder,
        selectedBorder: Border = border,
        disabledBorder: Border = border,
        focusedSelectedBorder: Border = focusedBorder,
        focusedDisabledBorder: Border = disabledBorder,
        pressedSelectedBorder: Border = border,
    ) = SelectableSurfaceBorder(
        border, focusedBorder, pressedBorder, selectedBorder, disabledBorder, focusedSelectedBorder, focusedDisabledBorder, pressedSelectedBorder,
    )

    fun glow(
        glow: Glow = Glow.None,
        focusedGlow: Glow = glow,
        pressedGlow: Glow = glow,
        selectedGlow: Glow = glow,
        focusedSelectedGlow: Glow = focusedGlow,
        pressedSelectedGlow: Glow = glow,
    ) = SelectableSurfaceGlow(glow, focusedGlow, pressedGlow, selectedGlow, focusedSelectedGlow, pressedSelectedGlow)
}
