/*
 * Composable content for one rail item: it looks up the category at the index, builds a modifier
 * chain with focus requesters, a focus listener and a Right-arrow key handler, and renders a
 * CategoryItem with a click action. The shared active, focused, preview and pending-grid-focus
 * states go into these callback objects, so clicks, focus changes and key presses all update the
 * same values.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent

class RailItemsContent(
  private val items: List<LiveCategory>,
  private val railRequesters: List<FocusRequester>,
  private val screenFocusRequester: FocusRequester,
  private val focusedCategoryIndex: MutableIntState,
  private val previewIndex: MutableIntState,
  private val activeIndex: MutableIntState,
  private val pendingGridFocusKey: MutableState<String?>,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
      val category = items[index]
      val title = category.title

      val channelCount = category.channels.size
      val isSelected = index == activeIndex.intValue

      // railRequesters needs an entry for every index in items, or the lookup throws.
      val modifier = Modifier
          .focusRequester(railRequesters[index])
          .then(
              if (index == activeIndex.intValue) {
                  Modifier.focusRequester(screenFocusRequester)
              } else Modifier
          )
          .onFocusChanged(remember(focusedCategoryIndex, index) { FocusedCategoryFocusListener(index, focusedCategoryIndex)
          })
          .onPreviewKeyEvent(remember(category, previewIndex, index) { PreviewKeyHandler(category, index, previewIndex, pendingGridFocusKey)
          })

      // The click action is remembered and rebuilt only when one of the listed keys changes, so
      // recomposition reuses it.
      val onClick = remember(activeIndex, focusedCategoryIndex, previewIndex, category, index) { CategoryClickAction(index, category, activeIndex, focusedCategoryIndex, previewIndex, pendingGridFocusKey)
      }

      CategoryItem(
          title = title,
          channelCount = channelCount,
          isActive = isSelected,
          isTv = true,
          modifier = modifier,
          onClick = onClick,
      )
  }
}
