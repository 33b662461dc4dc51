package com.telleto.sflixtv.utils.extensions

/**
 * Drops the entries whose value is null, keeping the order of the others.
 */
fun <K, V : Any> Map<K, V?>.filterNotNullValues(): Map<K, V> {
    // LinkedHashMap keeps insertion order, so the result follows this map's iteration order.
    val result = LinkedHashMap<K, V>()
    for ((key, value) in this) {
        if (value != null) result[key] = value
    }
    return result
}
