/*
 * A single stateless function that returns null for any argument, giving no key.
 */
package com.telleto.sflixtv.screens.iptv

private object XtreamVodItemNullKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
