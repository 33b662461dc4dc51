/*
 * Maps a grid index to a span by reading the item at that index and running span with the grid's
 * span scope as receiver, so span can read scope values such as maxLineSpan.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class XtreamVodItemSpan(
    private val items: List<Any?>,
    private val span: LazyGridItemSpanScope.(item: Any?) -> GridItemSpan,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
