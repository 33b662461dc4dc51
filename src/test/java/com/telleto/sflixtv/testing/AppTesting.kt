package com.telleto.sflixtv.testing

import android.content.Intent
import android.os.Looper
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.telleto.sflixtv.HiltApplication
import com.telleto.sflixtv.activities.main.MainActivity
import com.telleto.sflixtv.api.BackendServers
import com.telleto.sflixtv.database.AppDatabase
import com.telleto.sflixtv.database.DatabaseFactory
import com.telleto.sflixtv.model.film.Provider
import com.telleto.sflixtv.model.user.User
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.extensions.toMD5
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import standin.backend.StandinBackend

/** The TV the tests run the app on (Robolectric's qualifiers). */
const val TV = "w960dp-h540dp-land-television-xhdpi"

/** Every text the screen shows, in tree order. */
fun ComposeTestRule.texts(): List<String> {
    val out = mutableListOf<String>()
    fun collect(node: SemanticsNode) {
        // A text node can hold several strings, so each is added; an editable field holds one.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach(::collect)
    }
    // Reads the unmerged tree, so a text inside a merged parent such as a button is still found on
    // its own node.
    collect(onRoot(useUnmergedTree = true).fetchSemanticsNode())
    return out
}

/** Waits until [text] is on screen (as the whole of a text node, or a part with [substring]). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) {
    waitUntil(timeoutMillis) {
        onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }
}

/**
 * What a user has set up before: a signed-in [email] on the stand-in's first server, and the
 * provider [providerId] chosen (none when null).
 */
fun signedIn(backend: StandinBackend, email: String = "alice@example.com", providerId: String? = "tmdb"): User {
    val account = backend.signIn(email)
    // The remote server list is applied first; the chosen server is then the first entry of
    // BackendServers.all.
    UserPreferences.applyRemoteBackendServers(BackendServers.fetchRemote())
    UserPreferences.setBackendServer(BackendServers.all.first())
    val user = User(account.name, account.email, account.avatarUrl, account.token)
    UserPreferences.currentUser = user
    UserPreferences.currentProvider = providerId?.let { id -> providers(backend, account.token).first { it.id == id } }
    return user
}

/** The stand-in's providers, as the app reads them. */
fun providers(backend: StandinBackend, token: String): List<Provider> =
    Gson().fromJson(call(backend, token, "GET", "providers"), Array<Provider>::class.java).toList()

/** A call to the stand-in as the user with session [token], as another of their devices makes it. */
fun call(backend: StandinBackend, token: String, method: String, path: String, json: String? = null): String {
    val body = json?.toRequestBody("application/json".toMediaType())
    val request = Request.Builder().url("${backend.baseUrl}$path").method(method, body)
        .header("Authorization", "Bearer $token").build()
    // OkHttp returns error statuses rather than throwing, so a 4xx or 5xx body comes back as text;
    // use closes the response.
    return OkHttpClient().newCall(request).execute().use { it.body.string() }
}

/** Starts MainActivity, with a deep link when [uri] is given. */
fun launchApp(uri: String? = null): ActivityScenario<MainActivity> {
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
    if (uri != null) intent.action = Intent.ACTION_VIEW
    uri?.let { intent.data = Uri.parse(it) }
    return ActivityScenario.launch(intent)
}

/** WorkManager on its test driver, configured as the app configures it (its Hilt worker factory). */
fun testWorkManager(): WorkManager {
    val app = ApplicationProvider.getApplicationContext<HiltApplication>()
    // Installed before getInstance so that it returns the test instance.
    WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
    return WorkManager.getInstance(app)
}

/** Runs one [W] now, built by the app's Hilt worker factory, and returns its result. */
inline fun <reified W : CoroutineWorker> runWorker(): ListenableWorker.Result = runBlocking {
    val app = ApplicationProvider.getApplicationContext<HiltApplication>()
    // doWork is called straight away, so WorkManager's constraints, delays and retries don't
    // apply.
    TestListenableWorkerBuilder<W>(app).setWorkerFactory(app.workerFactory).build().doWork()
}

/** The signed-in [user]'s own database, as the app opens it. */
fun userDatabase(user: User): AppDatabase =
    DatabaseFactory.getDatabase(ApplicationProvider.getApplicationContext(), user.email.toMD5())

/** [userDatabase] emptied of what earlier tests in this JVM stored (DatabaseFactory keeps it open). */
fun emptyUserDatabase(user: User): AppDatabase =
    userDatabase(user).also { db -> Thread { db.clearAllTables() }.apply { start() }.join() }

/** Waits, running the main looper, until [condition] holds (for work off the screen). */
fun waitFor(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    // The condition is checked at least once; the timeout is wall-clock time, not looper time.
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out after $timeoutMillis ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Opens Profile from the top bar's avatar of [user]. */
fun ComposeTestRule.openProfile(user: User) {
    // Waits for the avatar before clicking it, since the top bar may not be composed yet.
    waitUntil(15_000) { onAllNodesWithContentDescription(user.name).fetchSemanticsNodes().isNotEmpty() }
    // The avatar image has no size under Robolectric (no decoded bitmap): its click action.
    onNodeWithContentDescription(user.name).performSemanticsAction(SemanticsActions.OnClick)
    waitForText("Switch Server")
}

/**
 * Moves time on by [millis]: the compose clock (screens and view-model coroutines) and the
 * looper clock (ExoPlayer), in small steps that the stand-in's loads keep up with.
 */
fun ComposeTestRule.play(millis: Long) = repeat((millis / 100).toInt()) {
    // Each step moves both clocks by 100 ms, in whole steps only: 250 ms plays 200, and under 100
    // plays nothing.
    mainClock.advanceTimeBy(100)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(10)
}

/** [play]s on until [condition] holds, for at most [maxMillis] of played time. */
fun ComposeTestRule.playUntil(maxMillis: Long = 90_000, condition: () -> Boolean) {
    repeat((maxMillis / 100).toInt()) {
        // Checked before each step, so 90 000 ms allows 900 steps and the state after the last
        // step is never checked.
        if (condition()) return
        play(100)
    }
    throw AssertionError("Timed out; on screen: ${texts()}")
}

/** Scrolls the outermost scrolling list or grid on screen until [text] is in it. */
fun ComposeTestRule.scrollTo(text: String) {
    // onFirst takes the first match in tree order, the outermost scroller; it fails when no
    // scrollable node is on screen.
    onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
    waitForIdle()
}

/**
 * Makes the catalogue calls fail, as an unreachable provider does: the chosen provider is pointed
 * at a path the stand-in doesn't serve. Returns the provider to set back.
 */
fun breakProvider(backend: StandinBackend): Provider {
    // Needs a provider already chosen, such as by signedIn with a providerId.
    val provider = UserPreferences.currentProvider!!
    UserPreferences.currentProvider = provider.copy(url = "${backend.baseUrl}gone/")
    return provider
}
