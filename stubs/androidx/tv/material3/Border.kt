// Stand-in for androidx.tv.material3 (androidx.tv:tv-material is not served); written from the app's calls.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A border drawn [inset] outside a component's bounds, along [shape]. */
@Immutable
class Border(
    val border: BorderStroke,
    val inset: Dp = 0.dp,
    val shape: Shape = ShapeDefaults.ExtraSmall,
) {
    companion object {
        val None: Border = Border(BorderStroke(0.dp, Color.Transparent), 0.dp, RectangleShape)
    }
}

/** A coloured shadow ("glow") of [elevation] cast around a component. */
@Immutable
class Glow(
    val elevationColor: Color,
    val elevation: Dp,
) {
    companion object {
        val None: Glow = Glow(Color.Transparent, 0.dp)
    }
}
