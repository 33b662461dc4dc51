/*
 * Stores two row-content composables as shared lambda instances, and exposes each again through a
 * getter with an ordinary identifier. One draws an 18dp refresh icon, an 8dp gap and the label
 * Retry. The other shows only the text Exit Player.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

internal object ComposableSingletonsPlayerScreen {
  /**
   * The icon's null content description leaves the Retry label as the only accessible text.
   */
  internal val `lambda-1963146812`: @Composable RowScope.() -> Unit =
      {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Retry",
        )
      }

  internal val `lambda-1976501147`: @Composable RowScope.() -> Unit =
      {
        Text(
            text = "Exit Player",
        )
      }

  /**
   * These getters return the stored values, so every caller gets the same lambda object rather
   * than a new one.
   */
  internal val lambda1963146812: @Composable RowScope.() -> Unit
    get() = `lambda-1963146812`

  internal val lambda1976501147: @Composable RowScope.() -> Unit
    get() = `lambda-1976501147`
}
