package com.telleto.sflixtv.repository.auth

import com.telleto.sflixtv.api.BackendServers
import com.telleto.sflixtv.testing.DataLayer
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Sign-in: the pairing code a user approves or lets expire, and Google's id token. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest : StandinBackendTest() {

    @Test
    fun pairingCodeAndGoogleIdTokenSignIn() = runBlocking {
        // Loads the server list and picks the first server before DataLayer is built, which the
        // repositories then use.
        UserPreferences.applyRemoteBackendServers(BackendServers.fetchRemote())
        UserPreferences.setBackendServer(BackendServers.all.first())
        val data = DataLayer()
        val auth = data.authRepository

        val code = auth.generateCode().code
        assertEquals("PENDING", auth.verifyCode(code).status)
        backend.approve(code, "bob@example.com")
        val approved = auth.verifyCode(code)
        assertEquals("AUTHENTICATED" to "bob@example.com", approved.status to approved.user?.email)
        assertTrue(!approved.token.isNullOrEmpty())

        // A lifetime of zero makes each new code expire as soon as it is issued.
        backend.codeLifetimeMillis = 0
        val late = auth.generateCode().code
        // The short sleep moves the clock past the issue time, so the code reads as expired.
        Thread.sleep(5)
        assertEquals("EXPIRED", auth.verifyCode(late).status)
        // An expired code can no longer be approved.
        assertEquals(false, backend.approve(late))

        val google = auth.verifyIdToken(backend.issueGoogleIdToken("carol@example.com", "Carol"))
        assertEquals("Carol" to "carol@example.com", google.user?.name to google.user?.email)
        // A refused sign-in is no expired session: nothing reaches the AuthEventBus.
        val event = async(start = CoroutineStart.UNDISPATCHED) { data.authEventBus.authEvents.first() }
        // The failure is caught so its HTTP status can be checked.
        val forged = runCatching { auth.verifyIdToken("forged") }.exceptionOrNull()
        assertEquals(401, (forged as HttpException).code())
        // Waits up to 500 ms for an event; null means none arrived. The pending collector is then
        // cancelled so that runBlocking can finish.
        assertNull(withTimeoutOrNull(500) { event.await() })
        event.cancel()
    }
}
