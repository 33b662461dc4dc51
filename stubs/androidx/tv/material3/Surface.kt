// Stand-in for androidx.tv.material3 (androidx.tv:tv-material is not served); written from the app's calls.
package androidx.tv.material3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Immutable
class SurfaceColors(
    val containerColor: Color,
    val contentColor: Color,
)

object SurfaceDefaults {
    @Composable
    @ReadOnlyComposable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(containerColor),
    ) = SurfaceColors(containerColor, contentColor)
}

/** A non-interactive surface: [shape] filled with the container colour, content in the content colour. */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    colors: SurfaceColors = SurfaceDefaults.colors(),
    border: Border = Border.None,
    glow: Glow = Glow.None,
    content: @Composable BoxScope.() -> Unit,
) {
    // This non-interactive Surface takes no tonal elevation, so the container colour is drawn
    // exactly as given; tv-material's non-interactive Surface also has a tonalElevation parameter.
    TvSurface(
        modifier = modifier,
        onClick = null,
        onLongClick = null,
        enabled = true,
        selected = null,
        interactionSource = null,
        look = { SurfaceLook(shape, colors.containerColor, colors.contentColor, 1f, border, glow) },
        content = content,
    )
}

/**
 * A focusable, clickable surface. D-pad center / Enter (released) and a tap call [onClick]; holding
 * the key or the touch calls [onLongClick] instead. Its shape, colours, scale, border and glow
 * follow its focused / pressed / disabled state.
 */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    shape: ClickableSurfaceShape = ClickableSurfaceDefaults.shape(),
    colors: ClickableSurfaceColors = ClickableSurfaceDefaults.colors(),
    scale: ClickableSurfaceScale = ClickableSurfaceDefaults.scale(),
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.border(),
    glow: ClickableSurfaceGlow = ClickableSurfaceDefaults.glow(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Like the plain Surface above, this one and the selectable one below take no tonal elevation,
    // while tv-material's clickable and selectable surfaces both accept one.
    TvSurface(
        modifier = modifier,
        onClick = onClick,
        onLongClick = onLongClick,
        enabled = enabled,
        selected = null,
        interactionSource = interactionSource,
        look = { s ->
            SurfaceLook(
                shape.shape(s), colors.containerColor(s), colors.contentColor(s), scale.scale(s), border.border(s), glow.glow(s),
            )
        },
        content = content,
    )
}

/** A focusable, clickable surface that also shows its [selected] state (the selected* values). */
@Composable
fun Surface(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    shape: SelectableSurfaceShape = SelectableSurfaceDefaults.shape(),
    colors: SelectableSurfaceColors = SelectableSurfaceDefaults.colors(),
    scale: SelectableSurfaceScale = SelectableSurfaceDefaults.scale(),
    border: SelectableSurfaceBorder = SelectableSurfaceDefaults.border(),
    glow: SelectableSurfaceGlow = SelectableSurfaceDefaults.glow(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    TvSurface(
        modifier = modifier,
        onClick = onClick,
        onLongClick = onLongClick,
        enabled = enabled,
        selected = selected,
        interactionSource = interactionSource,
        look = { s ->
            SurfaceLook(
                shape.shape(s), colors.containerColor(s), colors.contentColor(s), scale.scale(s), border.border(s), glow.glow(s),
            )
        },
        content = content,
    )
}

/** What a surface draws in one state. */
internal class SurfaceLook(
    val shape: Shape,
    val containerColor: Color,
    val contentColor: Color,
    val scale: Float,
    val border: Border,
    val glow: Glow,
)

/** The one implementation behind Surface, Card, Button and IconButton. */
@Composable
internal fun TvSurface(
    modifier: Modifier,
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
    enabled: Boolean,
    selected: Boolean?,
    interactionSource: MutableInteractionSource?,
    look: (SurfaceState) -> SurfaceLook,
    content: @Composable BoxScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    val current = look(SurfaceState(enabled = enabled, focused = focused, pressed = pressed, selected = selected == true))
    val scale by animateFloatAsState(targetValue = current.scale, label = "tvSurfaceScale")
    val interaction = if (onClick != null) {
        Modifier.tvClickable(source, enabled, selected, onClick, onLongClick)
    } else {
        Modifier
    }
    Box(
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .tvGlow(current.glow, current.shape)
            .tvBorder(current.border)
            .background(current.containerColor, current.shape)
            .clip(current.shape)
            .then(interaction),
        propagateMinConstraints = true,
    ) {
        CompositionLocalProvider(LocalContentColor provides current.contentColor) {
            content()
        }
    }
}

private fun Modifier.tvGlow(glow: Glow, shape: Shape): Modifier =
    if (glow.elevation > 0.dp && glow.elevationColor != Color.Transparent) {
        shadow(elevation = glow.elevation, shape = shape, clip = false, ambientColor = glow.elevationColor, spotColor = glow.elevationColor)
    } else {
        this
    }

/** Draws [border] over the content, [Border.inset] outside the bounds. */
private fun Modifier.tvBorder(border: Border): Modifier {
    val stroke = border.border
    if (stroke.width <= 0.dp) return this
    return drawWithContent {
        drawContent()
        val inset = border.inset.toPx()
        val width = stroke.width.toPx()
        val outline = border.shape.createOutline(
            Size(size.width + 2 * inset - width, size.height + 2 * inset - width), layoutDirection, this,
        )
        translate(left = -inset + width / 2, top = -inset + width / 2) {
            drawOutline(outline, brush = stroke.brush, style = Stroke(width))
        }
    }
}

private val ClickKeys = setOf(Key.DirectionCenter, Key.Enter, Key.NumPadEnter)

/** A key press (D-pad center / Enter) in progress. */
private class KeyPress {
    var press: PressInteraction.Press? = null
    var longPressJob: Job? = null
    var longPressFired = false

    fun cancel(source: MutableInteractionSource) {
        longPressJob?.cancel()
        longPressJob = null
        press?.let { source.tryEmit(PressInteraction.Cancel(it)) }
        press = null
    }
}

@Composable
private fun Modifier.tvClickable(
    source: MutableInteractionSource,
    enabled: Boolean,
    selected: Boolean?,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
): Modifier {
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    val scope = rememberCoroutineScope()
    val longPressTimeout = LocalViewConfiguration.current.longPressTimeoutMillis
    val keyPress = remember { KeyPress() }
    DisposableEffect(source) { onDispose { keyPress.cancel(source) } }
    val hasLongClick = onLongClick != null
    return this
        .semantics(mergeDescendants = true) {
            role = Role.Button
            if (selected != null) this.selected = selected
            if (enabled) {
                onClick {
                    currentOnClick()
                    true
                }
                if (hasLongClick) {
                    onLongClick {
                        currentOnLongClick?.invoke()
                        true
                    }
                }
            } else {
                disabled()
            }
        }
        .onFocusChanged { if (!it.isFocused) keyPress.cancel(source) }
        .onKeyEvent { event ->
            if (!enabled || event.key !in ClickKeys) return@onKeyEvent false
            when (event.type) {
                KeyEventType.KeyDown -> {
                    // Repeats of a held key are swallowed; the first one starts the press.
                    if (keyPress.press == null) {
                        val press = PressInteraction.Press(Offset.Zero)
                        keyPress.press = press
                        keyPress.longPressFired = false
                        source.tryEmit(press)
                        if (currentOnLongClick != null) {
                            keyPress.longPressJob = scope.launch {
                                delay(longPressTimeout)
                                keyPress.longPressFired = true
                                currentOnLongClick?.invoke()
                            }
                        }
                    }
                    true
                }
                KeyEventType.KeyUp -> {
                    // A key-up without our key-down (e.g. focus arrived with the key held) clicks nothing.
                    val press = keyPress.press ?: return@onKeyEvent false
                    keyPress.longPressJob?.cancel()
                    keyPress.longPressJob = null
                    keyPress.press = null
                    source.tryEmit(PressInteraction.Release(press))
                    if (!keyPress.longPressFired) currentOnClick()
                    true
                }
                else -> false
            }
        }
        .focusable(interactionSource = source)
        .pointerInput(source, enabled, hasLongClick) {
            if (!enabled) return@pointerInput
            detectTapGestures(
                onPress = { offset ->
                    val press = PressInteraction.Press(offset)
                    source.emit(press)
                    val released = tryAwaitRelease()
                    source.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press))
                },
                onLongPress = if (hasLongClick) {
                    { currentOnLongClick?.invoke() }
                } else {
                    null
                },
                onTap = { currentOnClick() },
            )
        }
}
