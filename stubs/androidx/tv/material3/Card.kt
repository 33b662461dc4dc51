// Stand-in for androidx.tv.material3 (androidx.tv:tv-material is not served); written from the app's calls.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// A card is a clickable surface that is never disabled: its style types are the clickable surface's.
typealias CardColors = ClickableSurfaceColors
/**
 * In tv-material the Card style types are distinct classes; as aliases here, Card, Button and
 * ClickableSurface style values are interchangeable.
 */
typealias CardShape = ClickableSurfaceShape
typealias CardScale = ClickableSurfaceScale
typealias CardBorder = ClickableSurfaceBorder
typealias CardGlow = ClickableSurfaceGlow

/**
 * A focusable, clickable card laying its [content] out in a column. It takes its focused colours,
 * scale, border and glow when focused; D-pad center / Enter or a tap call [onClick], a long
 * press [onLongClick].
 */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    shape: CardShape = CardDefaults.shape(),
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardDefaults.scale(),
    border: CardBorder = CardDefaults.border(),
    glow: CardGlow = CardDefaults.glow(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        onLongClick = onLongClick,
        enabled = true,
        shape = shape,
        colors = colors,
        scale = scale,
        border = border,
        glow = glow,
        interactionSource = interactionSource,
    ) {
        Column(content = content)
    }
}

object CardDefaults {
    @Composable
    @ReadOnlyComposable
    fun shape(
        shape: Shape = MaterialTheme.shapes.medium,
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
    ): CardShape = ClickableSurfaceShape(shape, focusedShape, pressedShape, shape, focusedShape)

    @Composable
    @ReadOnlyComposable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        contentColor: Color = contentColorFor(containerColor),
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColorFor(focusedContainerColor),
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = contentColorFor(pressedContainerColor),
    ): CardColors = ClickableSurfaceColors(
        containerColor = containerColor,
        contentColor = contentColor,
        focusedContainerColor = focusedContainerColor,
        focusedContentColor = focusedContentColor,
        pressedContainerColor = pressedContainerColor,
        pressedContentColor = pressedContentColor,
        disabledContainerColor = containerColor,
        disabledContentColor = contentColor,
    )

    fun scale(
        scale: Float = 1f,
        focusedScale: Float = 1.1f,
        pressedScale: Float = scale,
    ): CardScale = ClickableSurfaceScale(scale, focusedScale, pressedScale, scale, focusedScale)

    @Composable
    @ReadOnlyComposable
    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border(
            border = BorderStroke(3.dp, MaterialTheme.colorScheme.border),
            shape = MaterialTheme.shapes.medium,
        ),
        pressedBorder: Border = focusedBorder,
    ): CardBorder = ClickableSurfaceBorder(border, focusedBorder, pressedBorder, border, focusedBorder)

    fun glow(
        glow: Glow = Glow.None,
        focusedGlow: Glow = glow,
        pressedGlow: Glow = glow,
    ): CardGlow = ClickableSurfaceGlow(glow, focusedGlow, pressedGlow)
}
