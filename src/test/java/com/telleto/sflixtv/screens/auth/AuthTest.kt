/*
 * Drives the app's sign-in screen through Compose tests on TV and phone configurations. The
 * pairing-code test makes the backend expire a code, then approve one with an incomplete profile,
 * then approve one for Bob. It then runs SyncWorker, which must send nothing because Bob's plan
 * has no sync. The Google tests click the text-less Google button and hand the activity a sign-in
 * result: a valid id token, a cancellation, a missing result, or a token the backend never issued.
 * Each successful sign-in must be followed by a GET /me/access.
 */
package com.telleto.sflixtv.screens.auth

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.telleto.sflixtv.HiltApplication
import com.telleto.sflixtv.activities.main.MainActivity
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.launchApp
import com.telleto.sflixtv.testing.texts
import com.telleto.sflixtv.testing.waitForText
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.worker.SyncWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Pairing-code sign-in's errors, Google sign-in, and the access read after sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class AuthTest : StandinBackendTest() {
    /**
     * An empty rule: each test starts the activity itself through launchApp.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Provides the worker factory that SyncWorker is built with.
     */
    private val app = ApplicationProvider.getApplicationContext<HiltApplication>()

    @Test
    fun expiredAndIncompleteCodesShowTheirErrorThenAnApprovedOneSignsInAndKeepsAccess() {
        // Later checks look only at requests after this point.
        val start = backend.requests.size
        launchApp().use {
            // Codes issued from now on expire immediately, so the first code the screen asks for
            // shows the expired error.
            backend.codeLifetimeMillis = 0
            compose.waitForText("Stand-in")
            compose.onNodeWithText("Stand-in").performClick()
            compose.waitForText("Code expired. Please try again.")
            // Longer lifetimes for the next codes, so they stay valid until approved.
            backend.codeLifetimeMillis = 600_000

            compose.onNodeWithText("Get a sign-in code").performClick()
            // Approved without a complete profile: the screen shows the error and nobody is signed
            // in.
            backend.approve(newCode(), complete = false)
            compose.waitForText("Authentication succeeded but server returned incomplete profile")
            assertNull(UserPreferences.currentUser)

            compose.onNodeWithText("Get a sign-in code").performClick()
            backend.approve(newCode(), "bob@example.com")
            // "Choose a provider" shows that the sign-in went through.
            compose.waitForText("Choose a provider")
            assertEquals("bob@example.com", UserPreferences.currentUser?.email)
        }
        // me/access is read after the sign-in, and kept where the sync worker reads it: Bob's
        // plan doesn't allow sync, and the worker asks nothing more.
        assertTrue("GET /me/access" in backend.requests.drop(start))
        // After this mark the worker must send no request.
        val mark = backend.requests.size
        // Built with the app's worker factory, so the worker gets its dependencies like the app's
        // workers do.
        val worker = TestListenableWorkerBuilder<SyncWorker>(app).setWorkerFactory(app.workerFactory).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertEquals(emptyList<String>(), backend.requests.drop(mark))
    }

    @Test
    @Config(qualifiers = PHONE)
    fun googleSignInSignsInWithTheAccountsIdToken() {
        // The phone configuration, where the Google button is reached by a tap.
        launchApp().use { scenario ->
            openAuth()
            // The backend issued this token, so verifying it signs Carol in.
            signInWithGoogle(scenario, Activity.RESULT_OK, account(backend.issueGoogleIdToken("carol@example.com", "Carol Example")))
            compose.waitForText("Choose a provider")
            assertEquals("carol@example.com", UserPreferences.currentUser?.email)
            // The first id-token verification; the access read must come after it.
            val auth = backend.requests.indexOf("POST /auth/verify-id-token")
            assertTrue("GET /me/access" in backend.requests.drop(auth))
        }
    }

    @Test
    fun googleSignInStartsFromTheRemote() {
        launchApp().use { scenario ->
            openAuth()
            // The remote path: the button takes focus and the D-pad centre key presses it, instead
            // of the click action.
            signInWithGoogle(scenario, Activity.RESULT_OK, account(backend.issueGoogleIdToken("carol@example.com", "Carol Example"))) {
                requestFocus()
                performKeyInput { pressKey(Key.DirectionCenter) }
            }
            compose.waitForText("Choose a provider")
        }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun cancelledOrFailedGoogleSignInShowsItsMessage() {
        launchApp().use { scenario ->
            openAuth()
            // The status in the result's extra picks the cancelled message in the toast.
            signInWithGoogle(scenario, Activity.RESULT_CANCELED, Intent().putExtra("googleSignInStatus", Status(12501)))
            assertEquals("SIGN_IN_CANCELLED \u2014 user canceled the sign-in or it was blocked", ShadowToast.getTextOfLatestToast())
            // With no result data, the generic failure message is shown.
            signInWithGoogle(scenario, Activity.RESULT_CANCELED, null)
            assertEquals("Google sign-in failed (code=8)", ShadowToast.getTextOfLatestToast())

            // An id token the sign-in service didn't issue: the backend's 401 on an auth call is
            // the sign-in's failure, not an expired session.
            signInWithGoogle(scenario, Activity.RESULT_OK, account("not-issued"))
            compose.waitForText("Google sign-in failed: HTTP 401", substring = true)
            assertTrue("Continue with Google" in compose.texts())
            assertNull(UserPreferences.currentUser)
        }
    }

    /**
     * Waits up to 15 s for a code on screen and returns the first text matching CODE.
     */
    private fun newCode(): String {
        compose.waitUntil(15_000) { compose.texts().any { it.matches(CODE) } }
        return compose.texts().first { it.matches(CODE) }
    }

    /**
     * Opens the sign-in screen and waits for its code, so a later Google result is not replaced.
     */
    private fun openAuth() {
        compose.waitForText("Stand-in")
        compose.onNodeWithText("Stand-in").performClick()
        compose.waitForText("Continue with Google")
        // The screen asks for a pairing code as it opens; its answer would replace a Google
        // sign-in result that came first.
        newCode()
    }

    /**
     * A result Intent whose account carries the given id token; the other account fields are fixed
     * to Carol's.
     */
    private fun account(idToken: String): Intent = Intent().putExtra(
        "googleSignInAccount",
        GoogleSignInAccount.zaa("g-1", idToken, "carol@example.com", "Carol Example", null, null, null, 0L, "g-1", emptySet<Scope>()),
    )

    /**
     * Clicks the Google button (the one without text) and hands its activity the sign-in service's
     * result. By default the click goes through its click action: the androidx.tv stand-in's
     * Surface takes a touch tap itself, where the library's Surface leaves it to the app's
     * clickableOnMobile.
     */
    private fun signInWithGoogle(
        scenario: ActivityScenario<MainActivity>,
        resultCode: Int,
        data: Intent?,
        click: SemanticsNodeInteraction.() -> Unit = { performSemanticsAction(SemanticsActions.OnClick) },
    ) {
        // filterToOne fails unless exactly one clickable node has no text.
        compose.onAllNodes(hasClickAction())
            .filterToOne(SemanticsMatcher("has no text") { SemanticsProperties.Text !in it.config })
            .click()
        // Takes the sign-in activity that the click started and delivers the chosen result code
        // and data to it.
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(started.intent, resultCode, data)
        }
        // Lets the screen handle the result before the caller checks it.
        compose.waitForIdle()
    }

    companion object {
        /** A touch device, where the Google button also takes a tap (its clickableOnMobile). */
        private const val PHONE = "w411dp-h891dp-port-xhdpi"
        /**
         * Six uppercase letters or digits: how the pairing code is found among the screen's texts.
         */
        private val CODE = Regex("[A-Z0-9]{6}")
    }
}
