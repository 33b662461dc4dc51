package com.telleto.sflixtv.screens.iptv

// Content type lookup: every item shares the default (null) content type
class GridItemsTypeLambda(private val items: List<Any?>) : (Int) -> Any? {
  /**
   * Indexing still throws for an out-of-range position before returning null.
   */
  override fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}
