/*
 * Broadcasts auth-expired signals to collectors of authEvents. Callers reach the bus by injection
 * or through getInstance, and setInstance registers a given bus for later getInstance calls.
 */
package com.telleto.sflixtv.utils.auth

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * Simple event bus for communicating authentication-level events across the app.
 */
@Singleton
class AuthEventBus @Inject constructor() {

    sealed class AuthEvent {
        data object AuthExpired : AuthEvent()
    }

    /**
     * There is no replay, so collectors only get events sent after they subscribe, and events sent
     * while nobody collects are lost. The single buffer slot lets tryEmit return at once while a
     * collector lags, and any further event is dropped.
     */
    private val _authEvents = MutableSharedFlow<AuthEvent>(extraBufferCapacity = 1)
    val authEvents: SharedFlow<AuthEvent> = _authEvents.asSharedFlow()

    /**
     * Emit an authentication expired event.
     */
    fun emitAuthExpired() {
        Timber.d("Auth expired event emitted")
        _authEvents.tryEmit(AuthEvent.AuthExpired)
    }

    companion object {
        // Singleton instance, created lazily with double-checked locking
        @Volatile
        private var instance: AuthEventBus? = null

        fun getInstance(): AuthEventBus {
            // Checks again inside the lock so that concurrent first calls create only one bus.
            return instance ?: synchronized(this) {
                instance ?: AuthEventBus().also { instance = it }
            }
        }

        fun setInstance(authEventBus: AuthEventBus) {
            instance = authEventBus
        }
    }
}
