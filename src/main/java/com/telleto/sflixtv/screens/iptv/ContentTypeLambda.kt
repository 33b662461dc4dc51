package com.telleto.sflixtv.screens.iptv

import kotlin.jvm.functions.Function1

class ContentTypeLambda(
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        // Every item shares the same (null) content type; the lookup only checks the index.
        items[i]
        return null
    }
}
