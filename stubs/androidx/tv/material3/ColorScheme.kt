// Stand-in for androidx.tv.material3 (androidx.tv:tv-material is not served); written from the app's calls.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The Material colour roles that `MaterialTheme.colorScheme` hands to the app. */
@Immutable
class ColorScheme(
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val onPrimaryContainer: Color,
    val inversePrimary: Color,
    val secondary: Color,
    val onSecondary: Color,
    val secondaryContainer: Color,
    val onSecondaryContainer: Color,
    val tertiary: Color,
    val onTertiary: Color,
    val tertiaryContainer: Color,
    val onTertiaryContainer: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    val surfaceTint: Color,
    val inverseSurface: Color,
    val inverseOnSurface: Color,
    val error: Color,
    val onError: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,
    val border: Color,
    val borderVariant: Color,
    val scrim: Color,
)

// The default dark values are taken from the served Compose material3 dark scheme.
private val Material3Dark = androidx.compose.material3.darkColorScheme()

/** A dark scheme (the TV default); any role not given keeps the Material dark baseline. */
fun darkColorScheme(
    primary: Color = Material3Dark.primary,
    onPrimary: Color = Material3Dark.onPrimary,
    primaryContainer: Color = Material3Dark.primaryContainer,
    onPrimaryContainer: Color = Material3Dark.onPrimaryContainer,
    inversePrimary: Color = Material3Dark.inversePrimary,
    secondary: Color = Material3Dark.secondary,
    onSecondary: Color = Material3Dark.onSecondary,
    secondaryContainer: Color = Material3Dark.secondaryContainer,
    onSecondaryContainer: Color = Material3Dark.onSecondaryContainer,
    tertiary: Color = Material3Dark.tertiary,
    onTertiary: Color = Material3Dark.onTertiary,
    tertiaryContainer: Color = Material3Dark.tertiaryContainer,
    onTertiaryContainer: Color = Material3Dark.onTertiaryContainer,
    background: Color = Material3Dark.background,
    onBackground: Color = Material3Dark.onBackground,
    surface: Color = Material3Dark.surface,
    onSurface: Color = Material3Dark.onSurface,
    surfaceVariant: Color = Material3Dark.surfaceVariant,
    onSurfaceVariant: Color = Material3Dark.onSurfaceVariant,
    surfaceTint: Color = primary,
    inverseSurface: Color = Material3Dark.inverseSurface,
    inverseOnSurface: Color = Material3Dark.inverseOnSurface,
    error: Color = Material3Dark.error,
    onError: Color = Material3Dark.onError,
    errorContainer: Color = Material3Dark.errorContainer,
    onErrorContainer: Color = Material3Dark.onErrorContainer,
    border: Color = Material3Dark.outline,
    borderVariant: Color = Material3Dark.outlineVariant,
    scrim: Color = Material3Dark.scrim,
): ColorScheme = ColorScheme(
    primary = primary,
    onPrimary = onPrimary,
    primaryContainer = primaryContainer,
    onPrimaryContainer = onPrimaryContainer,
    inversePrimary = inversePrimary,
    secondary = secondary,
    onSecondary = onSecondary,
    secondaryContainer = secondaryContainer,
    onSecondaryContainer = onSecondaryContainer,
    tertiary = tertiary,
    onTertiary = onTertiary,
    tertiaryContainer = tertiaryContainer,
    onTertiaryContainer = onTertiaryContainer,
    background = background,
    onBackground = onBackground,
    surface = surface,
    onSurface = onSurface,
    surfaceVariant = surfaceVariant,
    onSurfaceVariant = onSurfaceVariant,
    surfaceTint = surfaceTint,
    inverseSurface = inverseSurface,
    inverseOnSurface = inverseOnSurface,
    error = error,
    onError = onError,
    errorContainer = errorContainer,
    onErrorContainer = onErrorContainer,
    border = border,
    borderVariant = borderVariant,
    scrim = scrim,
)

internal val LocalColorScheme = staticCompositionLocalOf { darkColorScheme() }

/** The "on" colour that pairs with [backgroundColor] in this scheme, or Unspecified if none does. */
internal fun ColorScheme.contentColorFor(backgroundColor: Color): Color = when (backgroundColor) {
    primary -> onPrimary
    secondary -> onSecondary
    tertiary -> onTertiary
    background -> onBackground
    error -> onError
    surface -> onSurface
    surfaceVariant -> onSurfaceVariant
    primaryContainer -> onPrimaryContainer
    secondaryContainer -> onSecondaryContainer
    tertiaryContainer -> onTertiaryContainer
    errorContainer -> onErrorContainer
    inverseSurface -> inverseOnSurface
    else -> Color.Unspecified
}

/** [ColorScheme.contentColorFor] in the current theme, falling back to the current content colour. */
@Composable
@ReadOnlyComposable
internal fun contentColorFor(backgroundColor: Color): Color =
    MaterialTheme.colorScheme.contentColorFor(backgroundColor).let {
        if (it == Color.Unspecified) LocalContentColor.current else it
    }
