/*
 * Draws a full-width bottom bar from a list of AppBarItem entries and highlights the one whose id
 * equals selectedItemId. Each entry becomes a clickable column with an optional icon above its
 * label, both tinted with the same selection color. A click runs that entry's own onClick.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing

@Composable
fun AppBottomBar(
    modifier: Modifier = Modifier,
    items: List<AppBarItem>,
    selectedItemId: String?,
    isVisible: Boolean,
) {
    // When hidden, nothing is composed at all, so the bar takes up no space instead of leaving an
    // empty row.
    if (!isVisible) return
    // Unselected entries use the surface text color at half opacity; it is computed once because
    // it is the same for every entry.
    val unselectedColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items.forEach { item ->
            val itemColor =
                if (item.id == selectedItemId) {
                    MaterialTheme.colorScheme.primary
                } else {
                    unselectedColor
                }

            Column(
                modifier =
                    Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = item.onClick,
                        ).padding(vertical = MaterialTheme.spacing.small + 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Entries without an icon show only their label; the label also serves as the
                // icon's content description.
                item.icon?.let { icon ->
                    Icon(
                        imageVector = icon,
                        contentDescription = item.label,
                        modifier = Modifier.size(MaterialTheme.sizes.iconMedium),
                        tint = itemColor,
                    )
                }
                Text(
                    text = item.label,
                    color = itemColor,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
