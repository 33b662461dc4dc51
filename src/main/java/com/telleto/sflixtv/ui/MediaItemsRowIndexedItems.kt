/*
 * Turns a list index into a key by passing the index and the element at that index to the key
 * function.
 */
package com.telleto.sflixtv.ui

class MediaItemsRowIndexedItems(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException from the list lookup.
     */
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
