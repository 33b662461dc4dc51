/*
 * Turns an (index, item) key function into an index-only key lookup for rail items.
 */
package com.telleto.sflixtv.screens.iptv

class RailItemsKeyLambda(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(index, items[index])
}
