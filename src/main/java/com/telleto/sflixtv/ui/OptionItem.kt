/*
 * Holds one option's label, icon and click action, visible by default.
 */
package com.telleto.sflixtv.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class OptionItem(
    val text: String,
    val icon: ImageVector,
    val onClick: () -> Unit,
    val visible: Boolean = true,
)
