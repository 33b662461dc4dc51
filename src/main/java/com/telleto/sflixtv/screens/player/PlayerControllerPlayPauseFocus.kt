/*
 * Suspending helper that focuses play/pause only when the controls are visible and the device is
 * not mobile.
 */
package com.telleto.sflixtv.screens.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.yield

internal suspend fun playPauseFocus(
    isVisible: Boolean,
    isMobile: Boolean,
    playPauseFocusRequester: FocusRequester,
) {
  if (isVisible && !isMobile) {
    // Yields first so other queued work runs before focus moves.
    yield()
    playPauseFocusRequester.requestFocus()
  }
}
