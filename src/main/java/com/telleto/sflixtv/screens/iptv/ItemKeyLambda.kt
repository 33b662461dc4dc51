/*
 * Turns an index into a key by passing it and items[i] to key.
 */
package com.telleto.sflixtv.screens.iptv

import kotlin.jvm.functions.Function1

class ItemKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = key(i, items[i])
}
