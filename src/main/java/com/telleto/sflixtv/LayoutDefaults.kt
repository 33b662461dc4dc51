/*
 * Shared spacing values for screen layouts, plus a composition local through which screens read
 * the top bar padding, which is 0.dp unless provided.
 */
package com.telleto.sflixtv

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.telleto.sflixtv.utils.Padding
import com.telleto.sflixtv.utils.device.isTvDevice

val ParentPadding = PaddingValues(horizontal = 58.dp, vertical = 16.dp)
val LocalTopBarPadding = compositionLocalOf { 0.dp }
@Composable
fun rememberChildPadding(direction: LayoutDirection = LocalLayoutDirection.current) =
    run {
        // TV screens get the same 58.dp side inset as ParentPadding; other devices get a narrower
        // 20.dp.
        val horizontal = if (isTvDevice()) 58.dp else 20.dp
        remember(horizontal) {
            // Top is ParentPadding's 16.dp plus 8.dp, so 24.dp, and bottom is 16.dp; remembered
            // per horizontal value, so it is rebuilt only if that value changes.
            Padding(
                start = horizontal,
                top = ParentPadding.calculateTopPadding() + 8.dp,
                end = horizontal,
                bottom = ParentPadding.calculateBottomPadding()
            )
        }
    }
