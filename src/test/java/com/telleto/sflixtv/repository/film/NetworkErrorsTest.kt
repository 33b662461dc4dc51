/*
 * Checks the two failures every screen depends on, through FilmRepository. With an expired
 * session, a call throws, AuthExpired is posted on the AuthEventBus, and NetworkErrorMapper gives
 * the sign-in-again message. After the backend is shut down, a call throws an error that maps to
 * the could-not-connect message.
 */
package com.telleto.sflixtv.repository.film

import com.telleto.sflixtv.testing.DataLayer
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.auth.AuthEventBus
import com.telleto.sflixtv.utils.network.NetworkErrorMapper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The error paths under every screen: an expired session, and a server that can't be reached. */
@RunWith(RobolectricTestRunner::class)
class NetworkErrorsTest : StandinBackendTest() {

    @Test
    fun expiredSessionReachesTheBusAndUnreachableServerGivesTheMessage() = runBlocking {
        val user = signedIn(backend)
        // Swapping in an expired session id makes the backend refuse the next call.
        UserPreferences.currentUser = user.copy(sessionId = "expired")
        val data = DataLayer()

        // UNDISPATCHED starts collecting at once, so the event posted during getHome can't come
        // before the collector.
        val event = async(start = CoroutineStart.UNDISPATCHED) { data.authEventBus.authEvents.first() }
        val expired = runCatching { data.film.getHome() }.exceptionOrNull()!!
        // The bus gets AuthExpired within five seconds of the refused call.
        assertEquals(AuthEventBus.AuthEvent.AuthExpired, withTimeout(5_000) { event.await() })
        assertEquals("Your session has expired. Please sign in again.", NetworkErrorMapper.getMessage(expired))

        // The valid session is restored first, so the next failure comes only from the server
        // being unreachable.
        UserPreferences.currentUser = user
        backend.shutdown()
        // Any call now fails to connect; the mapper turns that into the connection message.
        val unreachable = runCatching { data.film.getMovie("101") }.exceptionOrNull()!!
        assertEquals(
            "Could not connect to the server. Please check your connection or try another server.",
            NetworkErrorMapper.getMessage(unreachable),
        )
    }
}
