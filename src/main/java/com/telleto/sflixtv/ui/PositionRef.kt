/*
 * Mutable holder for an optional Offset, which stays null until set.
 */
package com.telleto.sflixtv.ui

import androidx.compose.ui.geometry.Offset

internal class PositionRef {
  var value: Offset? = null
}
