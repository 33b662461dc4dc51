/*
 * Describes one bar entry: identifier, label, optional icon and click action.
 */
package com.telleto.sflixtv.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class AppBarItem(
    val id: String,
    val label: String,
    val icon: ImageVector? = null,
    val onClick: () -> Unit = {},
)
