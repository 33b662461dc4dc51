/*
 * Adapts a span function that takes an index and an item into one that takes the scope and an
 * index, looking up the item itself.
 */
package com.telleto.sflixtv.screens.iptv

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class XtreamEpisodeGridSpan(
    private val span: LazyGridItemSpanScope.(Int, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The scope becomes the receiver of span.
        return span(scope, index, items[index])
    }
}
