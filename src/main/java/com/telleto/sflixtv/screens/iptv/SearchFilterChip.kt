package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/** A chip's model: the filter it selects and the label it shows. */
data class Select(val selectType: IptvSearchFilter, val name: String)

/** Colours of a chip: its own colours, those it takes when selected, and its focus border. */
data class ChipColors(
    val containerColor: Color,
    val contentColor: Color,
    val borderColor: Color,
    val selectedContainerColor: Color,
    val selectedContentColor: Color,
    val selectedBorderColor: Color,
    val focusedBorderColor: Color,
)

object ColorsChipDefaults {
    /** The theme's chip colours, with the given colours for a selected chip. */
    @Composable
    fun colors(
        iconSelectedContentColor: Color,
        iconSelectedContainerColor: Color,
        iconSelectedBorderColor: Color,
    ): ChipColors = ChipColors(
        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
        contentColor = MaterialTheme.colorScheme.onSurface,
        borderColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f),
        selectedContainerColor = iconSelectedContainerColor,
        selectedContentColor = iconSelectedContentColor,
        selectedBorderColor = iconSelectedBorderColor,
        focusedBorderColor = MaterialTheme.colorScheme.onSurface,
    )
}

/** Pill-shaped chip corners. */
val FullRoundedCornerShape: Shape = RoundedCornerShape(percent = 50)

/**
 * A focusable filter chip: [iconSelected] gives it the selected colours of [color],
 * [isChipSelected] marks it selected for accessibility and bolds its label. [leadingIcon] is drawn
 * before the label with the modifier it is handed.
 */
@Composable
fun ChipItem(
    item: Select,
    iconSelected: Boolean,
    color: ChipColors,
    chipCornerRadius: Shape,
    isChipSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    leadingIcon: (@Composable (Modifier) -> Unit)? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val contentColor = if (iconSelected) color.selectedContentColor else color.contentColor
    val borderColor = when {
        isFocused -> color.focusedBorderColor
        iconSelected -> color.selectedBorderColor
        else -> color.borderColor
    }
    Row(
        modifier = modifier
            .scale(if (isFocused) 1.05f else 1f)
            .clip(chipCornerRadius)
            .background(if (iconSelected) color.selectedContainerColor else color.containerColor)
            .border(if (isFocused) 2.dp else 1.dp, borderColor, chipCornerRadius)
            .selectable(
                selected = isChipSelected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Tab,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            leadingIcon?.invoke(Modifier.size(18.dp))
            Text(
                text = item.name,
                color = contentColor,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = if (isChipSelected) FontWeight.SemiBold else FontWeight.Medium,
                maxLines = 1,
            )
        }
    }
}
