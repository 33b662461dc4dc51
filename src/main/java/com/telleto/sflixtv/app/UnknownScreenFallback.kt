package com.telleto.sflixtv.app

/**
 * Navigation fallback for a key that has no corresponding entry in the
 * `entryProvider`; it always throws.
 */
internal object UnknownScreenFallback : (Any?) -> Nothing {
    /**
     * Returns Nothing, so callers need no result for unmatched keys.
     */
    override fun invoke(key: Any?): Nothing {
        error("Unknown screen $key")
    }
}
