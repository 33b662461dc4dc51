/*
 * Polls the provider list of the signed-in user every 15 seconds until the calling coroutine is
 * cancelled. A result is stored in UserPreferences.providers only if the user's email and the
 * backend base URL are unchanged after the request. Providers that were present before and are now
 * missing get their library data purged. Failures are logged and the loop carries on, while
 * cancellation is rethrown and ends it.
 */
package com.telleto.sflix.core.presentation

import androidx.lifecycle.ViewModel
import com.telleto.sflix.core.preferences.UserPreferences
import kotlinx.coroutines.delay
import timber.log.Timber
import unnamed.ProviderRepositoryImpl
import java.util.concurrent.CancellationException

/**
 * Tracks the providers registered for the active profile.
 */
class ProviderInventoryViewModel(
    private val source: ProviderRepositoryImpl
) : ViewModel() {

    /**
     * Never returns normally; it ends only through cancellation raised by delay or rethrown from
     * the try blocks.
     */
    suspend fun refreshProviders() {
        while (true) {
            try {
                val user = UserPreferences.currentUser
                val email = user?.email
                val baseUrl = UserPreferences.backendServer.baseUrl
                // When no user is signed in, nothing is fetched and the loop just waits for the
                // next round.
                if (email != null) {
                    // Taken before the fetch so the diff is against what was stored; a null list
                    // gives an empty set and null ids are ignored.
                    val previousProviderIds = UserPreferences.providers
                        ?.mapNotNull { it.id }
                        ?.toSet()
                        .orEmpty()
                    val providers = source.getProviders()

                    // Skip the result if the profile or server changed while the request was running.
                    val profileStillActive = UserPreferences.currentUser?.email == email
                    val serverStillActive = UserPreferences.backendServer.baseUrl == baseUrl
                    if (profileStillActive && serverStillActive) {
                        UserPreferences.providers = providers

                        val activeProviderIds = providers
                            .mapNotNull { it.id }
                            .toSet()

                        // Previous {a, b, c} and new {b, d} purge a and c; a failed purge is
                        // logged and does not stop the rest.
                        previousProviderIds
                            .subtract(activeProviderIds)
                            .forEach { removedProviderId ->
                                try {
                                    source.purgeLibrary(removedProviderId)
                                } catch (error: CancellationException) {
                                    throw error
                                } catch (error: Exception) {
                                    Timber.e(error, "Unable to purge library data for removed provider $removedProviderId")
                                }
                            }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Unable to refresh providers")
            }
            // Outside the try, so the wait happens after success, failure or no user alike.
            delay(15000L)
        }
    }
}
