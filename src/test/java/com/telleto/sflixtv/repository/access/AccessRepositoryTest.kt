package com.telleto.sflixtv.repository.access

import com.telleto.sflixtv.model.user.CapabilityKeys
import com.telleto.sflixtv.testing.DataLayer
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The access snapshot that sign-in reads and the sync worker checks. */
@RunWith(RobolectricTestRunner::class)
class AccessRepositoryTest : StandinBackendTest() {

    @Test
    fun refreshKeepsEachUsersSnapshotAndAFailureKeepsTheLastOne() = runBlocking {
        signedIn(backend, "alice@example.com")
        // DataLayer is built after sign-in, so this repository serves Alice; before any refresh it
        // has no snapshot.
        val alice = DataLayer().access
        assertNull(alice.snapshot)
        val premium = alice.refresh()!!
        assertEquals("premium", premium.plan.key)
        assertTrue(premium.isAllowed(CapabilityKeys.SYNC_ENABLED))
        // 50 is only the fallback; Alice's premium plan sets the batch limit to 100.
        assertEquals(100L, premium.number(CapabilityKeys.SYNC_BATCH_MAX, 50))

        val user = signedIn(backend, "bob@example.com")
        // A new DataLayer after Bob signs in; Alice's premium snapshot must not carry over.
        val bob = DataLayer().access
        val free = bob.refresh()!!
        assertFalse(free.isAllowed(CapabilityKeys.SYNC_ENABLED))
        // A refused capability carries the reason that can be shown to the user.
        assertEquals("Sync needs the Premium plan", free.capabilities.getValue(CapabilityKeys.SYNC_ENABLED).reason)

        // An expired session makes the next refresh fail. refresh() then returns the very same
        // snapshot object, and the flow still holds it.
        UserPreferences.currentUser = user.copy(sessionId = "expired")
        assertSame(free, bob.refresh())
        assertSame(free, bob.snapshotFlow.value)
    }
}
