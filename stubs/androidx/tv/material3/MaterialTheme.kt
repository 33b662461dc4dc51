// Stand-in for androidx.tv.material3 (androidx.tv:tv-material is not served); written from the app's calls.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** The type scale (displayLarge … labelSmall); the served Compose material3 one. */
typealias Typography = androidx.compose.material3.Typography

/** The corner shapes (extraSmall … extraLarge); the served Compose material3 ones. */
typealias Shapes = androidx.compose.material3.Shapes

/** The default corner shapes (`ShapeDefaults.ExtraSmall` …); the served Compose material3 ones. */
typealias ShapeDefaults = androidx.compose.material3.ShapeDefaults

/** Colour for text and icons drawn inside a surface; surfaces, cards and buttons provide it. */
val LocalContentColor = compositionLocalOf { Color.Black }

/** Style [Text] starts from; the theme sets bodyLarge, buttons labelLarge. */
internal val LocalTextStyle = compositionLocalOf { TextStyle.Default }


internal val LocalTypography = staticCompositionLocalOf { Typography() }
internal val LocalShapes = staticCompositionLocalOf { Shapes() }

@Composable
internal fun ProvideTextStyle(value: TextStyle, content: @Composable () -> Unit) {
    val merged = LocalTextStyle.current.merge(value)
    CompositionLocalProvider(LocalTextStyle provides merged, content = content)
}

/** Provides [colorScheme], [typography] and [shapes] to the TV components and to `MaterialTheme.x` reads below it. */
@Composable
fun MaterialTheme(
    colorScheme: ColorScheme = MaterialTheme.colorScheme,
    shapes: Shapes = MaterialTheme.shapes,
    typography: Typography = MaterialTheme.typography,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalColorScheme provides colorScheme,
        LocalShapes provides shapes,
        LocalTypography provides typography,
    ) {
        ProvideTextStyle(value = typography.bodyLarge, content = content)
    }
}

/** The current theme's values, read as `MaterialTheme.colorScheme.primary`, `MaterialTheme.typography.titleMedium`, … */
object MaterialTheme {
    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = LocalColorScheme.current

    val typography: Typography
        @Composable @ReadOnlyComposable get() = LocalTypography.current

    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = LocalShapes.current
}
