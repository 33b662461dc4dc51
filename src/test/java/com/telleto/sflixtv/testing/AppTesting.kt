package com.telleto.sflixtv.testing

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.telleto.sflixtv.activities.main.MainActivity
import com.telleto.sflixtv.api.BackendServers
import com.telleto.sflixtv.model.film.Provider
import com.telleto.sflixtv.model.user.User
import com.telleto.sflixtv.utils.UserPreferences
import okhttp3.OkHttpClient
import okhttp3.Request
import standin.backend.StandinBackend

/** The TV the tests run the app on (Robolectric's qualifiers). */
const val TV = "w960dp-h540dp-land-television-xhdpi"

/** Every text the screen shows, in tree order. */
fun ComposeTestRule.texts(): List<String> {
    val out = mutableListOf<String>()
    fun collect(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach(::collect)
    }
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
    UserPreferences.applyRemoteBackendServers(BackendServers.fetchRemote())
    UserPreferences.setBackendServer(BackendServers.all.first())
    val user = User(account.name, account.email, account.avatarUrl, account.token)
    UserPreferences.currentUser = user
    UserPreferences.currentProvider = providerId?.let { id -> providers(backend, account.token).first { it.id == id } }
    return user
}

/** The stand-in's providers, as the app reads them. */
fun providers(backend: StandinBackend, token: String): List<Provider> {
    val request = Request.Builder().url("${backend.baseUrl}providers").header("Authorization", "Bearer $token").build()
    val body = OkHttpClient().newCall(request).execute().use { it.body.string() }
    return Gson().fromJson(body, Array<Provider>::class.java).toList()
}

/** Starts MainActivity, with a deep link when [uri] is given. */
fun launchApp(uri: String? = null): ActivityScenario<MainActivity> {
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
    if (uri != null) intent.action = Intent.ACTION_VIEW
    uri?.let { intent.data = Uri.parse(it) }
    return ActivityScenario.launch(intent)
}
