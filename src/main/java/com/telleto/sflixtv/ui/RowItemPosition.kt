package com.telleto.sflixtv.ui

import androidx.compose.ui.geometry.Offset

/**
 * Where a row item sits on screen when it takes focus: its centre in root coordinates, as
 * MediaItemsRowPositionTracker records it.
 */
typealias RowItemPosition = Offset
