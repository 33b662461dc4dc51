/*
 * Sync state: idle, running, succeeded at a timestamp, or failed with a message.
 */
package com.telleto.sflixtv.repository.sync

sealed class SyncStatus {
    object Idle : SyncStatus()

    object Syncing : SyncStatus()

    data class Success(val timestamp: Long) : SyncStatus()

    data class Error(val message: String) : SyncStatus()
}
