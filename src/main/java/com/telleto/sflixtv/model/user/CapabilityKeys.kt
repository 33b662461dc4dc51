/*
 * Constant keys for AccessSnapshot capabilities; absent keys make its lookups return
 * caller-supplied defaults.
 */
package com.telleto.sflixtv.model.user

object CapabilityKeys {
    const val SYNC_ENABLED = "sync.enabled"
    const val SYNC_MIN_INTERVAL_SECONDS = "sync.min_interval_seconds"
    const val SYNC_BATCH_MAX = "sync.batch.max_items"
    const val ADVANCED_SEARCH = "search.advanced.enabled"
    const val IPTV_ENABLED = "iptv.enabled"
}
