package com.telleto.sflixtv.ui

class ItemsIndexedLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    // Reads the item at the index, but gives no content type for it.
    override fun invoke(index: Int): Any? {
        // Out-of-range index throws here, though the read value is discarded.
        items[index]
        return null
    }
}
