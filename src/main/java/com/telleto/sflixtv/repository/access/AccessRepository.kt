package com.telleto.sflixtv.repository.access

import com.telleto.sflixtv.api.AccessApi
import com.telleto.sflixtv.model.user.AccessSnapshot
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Keeps the signed-in user's access snapshot (`me/access`) where its readers find it. Singleton, so
 * the snapshot read after sign-in is the one the sync worker sees.
 */
@Singleton
class AccessRepository @Inject constructor(
    private val api: AccessApi
) {

    /**
     * Null until a refresh succeeds; a later failure does not clear it.
     */
    private val snapshotState = MutableStateFlow<AccessSnapshot?>(null)

    /**
     * Null until the first successful refresh.
     */
    val snapshotFlow: StateFlow<AccessSnapshot?> = snapshotState.asStateFlow()

    val snapshot: AccessSnapshot?
        get() = snapshotState.value

    /**
     * Reads `me/access` and keeps the answer. A failure is logged and leaves the previous snapshot,
     * so a sign-in does not fail on it; the snapshot's checks are fail-open.
     */
    suspend fun refresh(): AccessSnapshot? {
        return try {
            // The state is set only when the call returns; a thrown call leaves it untouched.
            api.getAccess().also { snapshotState.value = it }
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled caller stops instead of being logged and
            // handed the old snapshot.
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Failed to refresh account access")
            // May still be null if no refresh has succeeded yet.
            snapshotState.value
        }
    }
}
