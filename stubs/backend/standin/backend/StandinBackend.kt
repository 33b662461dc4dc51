/*
 * Stand-in for the app's backend and its config service (the Retrofit interfaces of the api package and
 * BackendServers' server list; shared/gaps/jobs.md, section 3), which can't be had here.
 *
 * One HTTPS server on localhost (OkHttp's mockwebserver3 with a Dispatcher, and a certificate for
 * localhost and 127.0.0.1 made at start with okhttp-tls). It answers from standin-data.json (beside
 * this package) and from what it is sent: catalogue pages, sort, year, search, lookups by id,
 * pairing codes that a user approves on /auth/tv and that expire, Google id tokens it issued
 * itself, sessions and 401s, access snapshots, per-user saved titles and sync state (kept while it
 * runs), configs, video servers, sources and subtitles, the IPTV catalogue, and the media all of
 * these point at (StandinMedia.kt), and the app's release feed (`api/releases`, GitHub-release JSON)
 * with the APKs it names. The first path segment may be a provider's path, which the
 * app's DynamicBaseUrlInterceptor adds; it is taken off before routing.
 *
 * How a run uses it (the tests, and the start command, in their own JVM):
 *   val backend = StandinBackend.start()   // before anything in the JVM opens an HTTPS connection
 *   ...                                     // the app, whose clients are made after this point
 *   backend.shutdown()
 * start() sets these system properties:
 *   javax.net.ssl.trustStore, javax.net.ssl.trustStorePassword, javax.net.ssl.trustStoreType: a
 *     PKCS12 file holding the server's certificate, so that the app's OkHttp clients and
 *     ExoPlayer's HttpURLConnection trust it through the JVM's own trust-store setting (and trust
 *     nothing else). The certificate is made once per JVM and reused by later starts, since the
 *     JVM's default SSL context reads the trust store only once.
 *   backend.config.url: this server's https://localhost:<port>/api/config, which
 *     BackendServers.CONFIG_URL reads.
 *   update.manager.url: this server's https://localhost:<port>/, the manager address that
 *     MainViewModel reads the release feed from instead of BuildConfig.MANAGER_URL.
 *   standin.backend.keystore: the same file, to find the certificate again.
 * The data file is stubs/backend/standin-data.json under the working directory (the project
 * directory under surefire), or the file the system property standin.backend.data names.
 */
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyPair
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import standin.backend.StandinCatalog.Companion.bool
import standin.backend.StandinCatalog.Companion.json
import standin.backend.StandinCatalog.Companion.list
import standin.backend.StandinCatalog.Companion.obj
import standin.backend.StandinCatalog.Companion.str
import standin.backend.StandinCatalog.Companion.tree

class StandinBackend private constructor(private val server: MockWebServer, data: JsonObject) {

    /** A signed-in user, as the app stores it (`User(name, email, avatarUrl, sessionId = token)`). */
    data class Account(val email: String, val name: String, val avatarUrl: String, val token: String)

    /** `https://localhost:<port>/`, the first server of the config service's list. */
    val baseUrl: String = "https://localhost:${server.port}/"

    /** `https://127.0.0.1:<port>/`, the second server of the list: the same stand-in. */
    val altBaseUrl: String = "https://127.0.0.1:${server.port}/"

    /** The config service's address, which BackendServers.CONFIG_URL is set to. */
    val configUrl: String = "${baseUrl}api/config"

    /** How long a pairing code stays approvable before it answers EXPIRED. */
    @Volatile
    var codeLifetimeMillis: Long = TimeUnit.MINUTES.toMillis(10)

    /** "METHOD /path?query" of every request, in order. */
    val requests: List<String> = CopyOnWriteArrayList()

    private val catalog = StandinCatalog(data) { baseUrl }
    private val media = data.obj("media").let {
        StandinMedia(it.get("sampleRate").asInt, it.get("segmentSeconds").asInt, it.get("segments").asInt, it.get("liveWindow").asInt)
    }
    private val progressiveFiles = ConcurrentHashMap<String, ByteArray>()

    /** The release feed, newest first: the data's releases (none newer than the app) and those published since. */
    private val releases = CopyOnWriteArrayList(data.list("releases"))

    private class PairingCode(val createdAt: Long) {
        @Volatile var email: String? = null
        @Volatile var token: String? = null
        @Volatile var complete = true
    }

    private class UserState {
        /** Fields the app saved on titles through FilmApi's PUT/POST calls, by "kind:id". */
        val saved = LinkedHashMap<String, JsonObject>()
        val progress = LinkedHashMap<String, JsonObject>()
        val favorites = LinkedHashMap<String, JsonObject>()
        var lastSync: Long? = null
    }

    private val users: MutableMap<String, JsonObject> = ConcurrentHashMap(catalog.users.associateBy { it.str("email")!! })
    private val sessions = ConcurrentHashMap<String, String>()
    private val codes: MutableMap<String, PairingCode> = ConcurrentHashMap()
    private val googleIdTokens = ConcurrentHashMap<String, Pair<String, String>>()
    private val states = ConcurrentHashMap<String, UserState>()
    private val random = SecureRandom()

    /**
     * Approves a pairing code for the user with [email], as a user does on the /auth/tv page.
     * False when the code is unknown, expired or already approved, or the user is unknown. With
     * [complete] false the code then answers AUTHENTICATED without its token and user.
     */
    fun approve(code: String, email: String = catalog.users.first().str("email")!!, complete: Boolean = true): Boolean {
        val pairing = codes[code.trim().uppercase()] ?: return false
        synchronized(pairing) {
            if (pairing.email != null || isExpired(pairing) || email !in users) return false
            pairing.token = newSession(email)
            pairing.email = email
            pairing.complete = complete
        }
        return true
    }

    /**
     * An id token from the stand-in for Google's sign-in, for the account the run hands the app.
     * auth/verify-id-token accepts only tokens issued here.
     */
    fun issueGoogleIdToken(email: String, name: String): String =
        "standin-google.${UUID.randomUUID()}".also { googleIdTokens[it] = email to name }

    /** A session for a user of the data, for runs that start signed in. */
    fun signIn(email: String): Account {
        check(email in users) { "No user $email in the stand-in's data" }
        return account(email, newSession(email))
    }

    /** Puts a release at the top of the feed, with its APK [assetName] ("SflixTV-v<version>.apk"). */
    fun publishRelease(tagName: String, body: String, assetName: String) {
        releases.add(0, json("tag_name" to tagName, "body" to body, "asset" to assetName))
    }

    fun shutdown() {
        server.close()
        restore(CONFIG_URL_PROPERTY, configUrl, runDefaults[CONFIG_URL_PROPERTY])
        restore(MANAGER_URL_PROPERTY, baseUrl, runDefaults[MANAGER_URL_PROPERTY])
    }

    // ----- routing -----

    private class Call(val request: RecordedRequest, val segments: List<String>, val email: String = "") {
        val method: String get() = request.method
        val body: String get() = request.body?.utf8().orEmpty()

        fun query(name: String): String? = request.url.queryParameter(name)

        fun page(): Int = query("page")?.toIntOrNull() ?: 1

        /** The values in the `*` places of [pattern] when the method and path match it. */
        fun match(method: String, pattern: String): List<String>? {
            val parts = pattern.split('/')
            if (method != this.method || parts.size != segments.size) return null
            val values = mutableListOf<String>()
            parts.forEachIndexed { index, part ->
                when (part) {
                    "*" -> values += segments[index]
                    segments[index] -> Unit
                    else -> return null
                }
            }
            return values
        }
    }

    private val dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            (requests as MutableList<String>) += "${request.method} ${request.url.encodedPath}" +
                (request.url.encodedQuery?.let { "?$it" } ?: "")
            return try {
                route(request)
            } catch (e: Exception) {
                jsonResponse(500, json("message" to (e.message ?: e.toString())))
            }
        }
    }

    private fun route(request: RecordedRequest): MockResponse {
        var segments = request.url.pathSegments.filter { it.isNotEmpty() }
        val plain = Call(request, segments)
        when (segments.firstOrNull()) {
            "media" -> return serveMedia(plain)
            "auth" -> return auth(plain)
            "api" -> {
                plain.match("GET", "api/config")?.let { return jsonResponse(200, serverList()) }
                plain.match("GET", "api/releases")?.let { return jsonResponse(200, releases.map(::releaseJson)) }
            }
        }
        if (segments.size > 1 && catalog.providers.any { it.str("path") == segments.first() }) segments = segments.drop(1)
        val email = request.headers["Authorization"]?.removePrefix("Bearer ")?.let { sessions[it] }
            ?: return jsonResponse(401, json("message" to "Missing or invalid session"))
        val call = Call(request, segments, email)
        return if (segments.firstOrNull() == "sync") sync(call) else api(call) ?: notFound()
    }

    private fun serverList() = json(
        "version" to 1,
        "servers" to listOf(
            json("id" to "standin-1", "name" to "Stand-in", "baseUrl" to baseUrl),
            json("id" to "standin-2", "name" to "Stand-in (127.0.0.1)", "baseUrl" to altBaseUrl),
        ),
    )

    private fun releaseJson(release: JsonObject) = json(
        "tag_name" to release.str("tag_name"), "body" to release.str("body"),
        "assets" to listOf(json("name" to release.str("asset"), "browser_download_url" to "${baseUrl}media/releases/${release.str("asset")}")),
    )

    // ----- auth -----

    private fun auth(call: Call): MockResponse {
        call.match("POST", "auth/generate-code")?.let {
            val code = generateSequence { (1..6).map { CODE_ALPHABET[random.nextInt(CODE_ALPHABET.length)] }.joinToString("") }
                .first { it !in codes }
            codes[code] = PairingCode(System.currentTimeMillis())
            return jsonResponse(200, json("code" to code))
        }
        call.match("GET", "auth/verify-code/*")?.let { (code) ->
            val pairing = codes[code.uppercase()] ?: return jsonResponse(404, json("status" to "NOT_FOUND"))
            val email = pairing.email
            return when {
                email != null && !pairing.complete -> jsonResponse(200, json("status" to "AUTHENTICATED"))
                email != null -> jsonResponse(200, verified(account(email, pairing.token!!)))
                isExpired(pairing) -> jsonResponse(200, json("status" to "EXPIRED"))
                else -> jsonResponse(200, json("status" to "PENDING"))
            }
        }
        call.match("POST", "auth/verify-id-token")?.let {
            // The id token is only looked up among the strings issueGoogleIdToken handed out, with
            // the email and name taken from that map; a Google id token, by contrast, is a signed
            // JWT carrying those claims, and nothing here parses or checks one.
            val idToken = runCatching { JsonParser.parseString(call.body).asJsonObject.str("idToken") }.getOrNull()
            val (email, name) = idToken?.let { googleIdTokens[it] }
                ?: return jsonResponse(401, json("status" to "INVALID_TOKEN", "message" to "Unknown Google id token"))
            users.computeIfAbsent(email) {
                json("email" to email, "name" to name, "plan" to json("key" to "free", "name" to "Free"), "roles" to listOf("user"), "permissions" to listOf("catalog.read"))
            }
            return jsonResponse(200, verified(account(email, newSession(email))))
        }
        call.match("GET", "auth/tv")?.let { return htmlResponse(200, authPage(call.query("code").orEmpty(), null)) }
        call.match("POST", "auth/tv")?.let {
            val form = call.body.split('&').filter { '=' in it }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
            val code = form["code"].orEmpty()
            val email = form["email"] ?: catalog.users.first().str("email")!!
            return if (approve(code, email)) {
                htmlResponse(200, "<!doctype html><html><body><h1>Your TV is connected</h1><p>Signed in as ${users.getValue(email).str("name")}.</p></body></html>")
            } else {
                htmlResponse(400, authPage(code, "This code is unknown or has expired."))
            }
        }
        return notFound()
    }

    private fun authPage(code: String, error: String?): String = buildString {
        append("<!doctype html><html><head><title>Connect your TV</title></head><body><h1>Connect your TV</h1>")
        if (error != null) append("<p class=\"error\">$error</p>")
        append("<form method=\"post\" action=\"/auth/tv\"><label>Code <input name=\"code\" value=\"$code\"></label>")
        append("<label>Account <select name=\"email\">")
        users.values.forEach { append("<option value=\"${it.str("email")}\">${it.str("name")}</option>") }
        append("</select></label><button type=\"submit\">Connect</button></form></body></html>")
    }

    private fun verified(account: Account) = json(
        "status" to "AUTHENTICATED", "token" to account.token,
        "user" to json("email" to account.email, "name" to account.name, "avatarUrl" to account.avatarUrl),
    )

    private fun account(email: String, token: String) =
        Account(email, users.getValue(email).str("name")!!, catalog.image("user", email.substringBefore('@')), token)

    private fun isExpired(pairing: PairingCode) = System.currentTimeMillis() - pairing.createdAt > codeLifetimeMillis

    private fun newSession(email: String): String = UUID.randomUUID().toString().also { sessions[it] = email }

    // ----- sync -----

    private fun sync(call: Call): MockResponse {
        val user = users.getValue(call.email)
        val syncDecision = user.obj("capabilities").obj("sync.enabled")
        if (syncDecision.has("allowed") && !syncDecision.bool("allowed")) {
            return jsonResponse(403, json("success" to false, "message" to (syncDecision.str("reason") ?: "Sync is not allowed")))
        }
        val state = stateOf(call.email)
        synchronized(state) {
            for ((kind, records) in listOf("watch-progress" to state.progress, "favorites" to state.favorites)) {
                call.match("GET", "sync/$kind")?.let {
                    val limit = call.query("limit")?.toIntOrNull() ?: 50
                    val page = records.values.drop((maxOf(call.page(), 1) - 1) * limit).take(limit)
                    return jsonResponse(200, json("success" to true, "data" to page))
                }
                call.match("GET", "sync/$kind/*")?.let { (itemId) ->
                    val record = records[itemId] ?: return jsonResponse(404, json("success" to false, "message" to "Nothing stored for $itemId"))
                    return jsonResponse(200, json("success" to true, "data" to record))
                }
                call.match("POST", "sync/$kind")?.let {
                    val stored = store(records, JsonParser.parseString(call.body).asJsonObject, call.email)
                        ?: return jsonResponse(400, json("success" to false, "message" to "item_id and item_type are required"))
                    return jsonResponse(200, json("success" to true, "data" to stored))
                }
                call.match("POST", "sync/$kind/batch")?.let {
                    val items = JsonParser.parseString(call.body).asJsonArray.map { it.asJsonObject }
                    val stored = items.mapNotNull { store(records, it, call.email) }
                    return jsonResponse(200, json("success" to true, "data" to stored, "message" to "Stored ${stored.size} of ${items.size}"))
                }
                call.match("DELETE", "sync/$kind/*")?.let { (itemId) ->
                    val removed = records.remove(itemId) ?: return jsonResponse(404, json("success" to false, "message" to "Nothing stored for $itemId"))
                    return jsonResponse(200, json("success" to true, "data" to removed))
                }
            }
            call.match("GET", "sync/last-sync")?.let {
                return jsonResponse(200, json("success" to true, "last_sync" to state.lastSync))
            }
            call.match("POST", "sync/mark-synced")?.let {
                state.lastSync = System.currentTimeMillis()
                return jsonResponse(200, json("success" to true, "last_sync" to state.lastSync, "message" to "Marked as synced"))
            }
        }
        return notFound()
    }

    /** Stores a record unless the stored one was engaged with later; answers what is kept. */
    private fun store(records: MutableMap<String, JsonObject>, item: JsonObject, email: String): JsonObject? {
        val itemId = item.str("item_id") ?: return null
        if (item.str("item_type") == null) return null
        val existing = records[itemId]
        fun engaged(record: JsonObject?) = record?.get("last_engagement_time_utc_millis")?.takeUnless { it.isJsonNull }?.asLong
        val kept = engaged(existing)
        val sent = engaged(item)
        if (existing != null && kept != null && (sent == null || sent < kept)) return existing
        return item.deepCopy().apply {
            addProperty("_id", existing?.str("_id") ?: UUID.randomUUID().toString())
            addProperty("user_email", email)
            addProperty("updated_at", Instant.now().toString())
        }.also { records[itemId] = it }
    }

    private fun stateOf(email: String) = states.computeIfAbsent(email) { UserState() }

    // ----- the API -----

    private fun api(call: Call): MockResponse? {
        val state = stateOf(call.email)
        fun ok(body: Any?) = jsonResponse(200, body)
        fun orNotFound(body: Any?) = if (body == null) notFound() else ok(body)
        fun withSaved(kind: String, titles: List<JsonObject>) = synchronized(state) {
            titles.onEach { title -> state.saved["$kind:${title.str("id")}"]?.entrySet()?.forEach { (k, v) -> title.add(k, v) } }
        }
        fun save(kind: String, body: String) = synchronized(state) {
            val items = JsonParser.parseString(body).let { if (it.isJsonArray) it.asJsonArray.map { e -> e.asJsonObject } else listOf(it.asJsonObject) }
            items.forEach { item ->
                val saved = state.saved.getOrPut("$kind:${item.str("id")}") { JsonObject() }
                SAVED_FIELDS.forEach { field -> item.get(field)?.let { saved.add(field, it) } }
            }
            ok(JsonObject())
        }
        fun savedWhere(kind: String, test: (JsonObject) -> Boolean): List<String> = synchronized(state) {
            state.saved.filter { (key, saved) -> key.startsWith("$kind:") && test(saved) }.keys.map { it.substringAfter(':') }
        }
        fun catalogPage(kind: String): MockResponse {
            call.query("ids")?.let { ids ->
                val list = ids.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                return ok(if (kind == "movies") withSaved("movie", catalog.moviesByIds(list)) else withSaved("tv", catalog.tvShowsByIds(list)))
            }
            val year = call.query("year")?.let { it.toIntOrNull() ?: return jsonResponse(400, json("message" to "Bad year $it")) }
            val sort = call.query("sort") ?: "popular"
            return catalog.catalogPage(kind, call.page(), sort, year)?.let(::ok)
                ?: jsonResponse(400, json("message" to "Unknown sort $sort"))
        }
        val favorite = { saved: JsonObject -> saved.bool("isFavorite") }
        val watching = { saved: JsonObject -> saved.get("watchHistory")?.isJsonNull == false }

        call.match("GET", "home")?.let { return ok(catalog.home()) }
        call.match("GET", "providers")?.let { return ok(catalog.providersJson()) }
        call.match("GET", "me/access")?.let { return ok(catalog.accessJson(users.getValue(call.email))) }
        call.match("GET", "config/all")?.let { return ok(catalog.configsJson()) }

        call.match("GET", "movies")?.let { return catalogPage("movies") }
        call.match("GET", "movies/favorites/all")?.let { return ok(withSaved("movie", catalog.moviesByIds(savedWhere("movie", favorite)))) }
        call.match("GET", "movies/watching/all")?.let { return ok(withSaved("movie", catalog.moviesByIds(savedWhere("movie", watching)))) }
        call.match("GET", "movies/*")?.let { (id) -> return orNotFound(catalog.movie(id)?.let { withSaved("movie", listOf(it)).first() }) }
        if (call.segments == listOf("movies") && call.method in setOf("PUT", "POST")) return save("movie", call.body)

        call.match("GET", "tv-shows")?.let { return catalogPage("tv-shows") }
        call.match("GET", "tv-shows/favorites/all")?.let { return ok(withSaved("tv", catalog.tvShowsByIds(savedWhere("tv", favorite)))) }
        call.match("GET", "tv-shows/episodes/*")?.let { (seasonId) -> return ok(withSaved("episode", catalog.episodesOfSeason(seasonId))) }
        call.match("GET", "tv-shows/*")?.let { (id) -> return orNotFound(catalog.tvShow(id)?.let { withSaved("tv", listOf(it)).first() }) }
        if (call.segments == listOf("tv-shows") && call.method in setOf("PUT", "POST")) return save("tv", call.body)

        if (call.segments.firstOrNull() == "episodes" && call.method in setOf("PUT", "POST") &&
            (call.segments.size == 1 || call.segments == listOf("episodes", "batch"))
        ) return save("episode", call.body)
        call.match("POST", "episodes/reset/*")?.let { (id) ->
            synchronized(state) {
                catalog.episodeIdsAfter(id).forEach { later ->
                    state.saved["episode:$later"]?.apply { addProperty("isWatched", false); remove("watchedDate"); remove("watchHistory") }
                }
            }
            return ok(JsonObject())
        }
        (call.match("GET", "episodes/ids") ?: call.match("GET", "episodes/flow"))?.let {
            return ok(withSaved("episode", catalog.episodesByIds(call.query("ids").orEmpty().split(',').map { it.trim() })))
        }
        call.match("GET", "episodes/watching/all")?.let { return ok(withSaved("episode", catalog.episodesByIds(savedWhere("episode", watching)))) }
        call.match("GET", "episodes/tv/*")?.let { (id) -> return ok(withSaved("episode", catalog.episodesOfShow(id))) }
        call.match("GET", "episodes/season/*")?.let { (id) -> return ok(withSaved("episode", catalog.episodesOfSeason(id))) }
        call.match("GET", "episodes/*")?.let { (id) -> return orNotFound(catalog.episode(id)?.let { withSaved("episode", listOf(it)).first() }) }

        call.match("GET", "search")?.let { return ok(catalog.search(call.query("query").orEmpty(), call.page())) }
        call.match("GET", "genres")?.let { return ok(catalog.genres()) }
        call.match("GET", "genres/*")?.let { (id) -> return orNotFound(catalog.genre(id, call.page())) }
        call.match("GET", "people/*")?.let { (id) -> return orNotFound(catalog.person(id, call.page())) }
        call.match("GET", "movie-collections")?.let { return ok(catalog.collections()) }
        call.match("GET", "movie-collections/search")?.let { return ok(catalog.searchCollections(call.query("query").orEmpty(), call.page())) }
        call.match("GET", "movie-collections/*")?.let { (id) -> return orNotFound(catalog.collection(id)) }

        call.match("GET", "servers")?.let { return orNotFound(catalog.videoServers(call.query("videoId").orEmpty())) }
        call.match("GET", "video/*")?.let { (id) -> return orNotFound(catalog.video(id, call.query("serverId").orEmpty())) }
        call.match("GET", "subtitles/*")?.let { (id) -> return orNotFound(catalog.subtitles(id, call.query("serverId").orEmpty())) }

        if (call.segments.firstOrNull() == "iptv" && call.segments.size > 2) {
            if (call.segments[1] != catalog.iptvProviderId) return notFound()
            call.match("GET", "iptv/*/home")?.let { return ok(catalog.iptvHome()) }
            call.match("GET", "iptv/*/channels")?.let { return ok(catalog.iptvChannels(call.page(), call.query("group"))) }
            call.match("GET", "iptv/*/channels/groups")?.let { return ok(catalog.iptvGroups()) }
            call.match("GET", "iptv/*/channels/group/*")?.let { (_, group) -> return ok(catalog.iptvChannels(call.page(), group)) }
            call.match("GET", "iptv/*/channels/*/stream")?.let { (_, id) -> return orNotFound(catalog.channelStream(id)) }
            call.match("GET", "iptv/*/vod")?.let { return ok(catalog.xtreamList("vod", call.page(), call.query("categoryId"))) }
            call.match("GET", "iptv/*/series")?.let { return ok(catalog.xtreamList("series", call.page(), call.query("categoryId"))) }
            call.match("GET", "iptv/*/series/*")?.let { (_, id) -> return orNotFound(catalog.seriesDetails(id)) }
            call.match("GET", "iptv/*/vod/*/stream")?.let { (_, id) ->
                return orNotFound(catalog.xtreamStream("vod", id, call.query("extension") ?: "mp4"))
            }
            call.match("GET", "iptv/*/series/episodes/*/stream")?.let { (_, id) ->
                return orNotFound(catalog.xtreamStream("series", id, call.query("extension") ?: "mp4"))
            }
            call.match("GET", "iptv/*/search")?.let { return ok(catalog.iptvSearch(call.query("q").orEmpty())) }
        }
        return null
    }

    // ----- media -----

    private fun serveMedia(call: Call): MockResponse {
        val path = call.segments.drop(1)
        if (call.method != "GET") return notFound()
        val file = path.lastOrNull().orEmpty()
        val sequence = Regex("seg(\\d+)\\.m4s").matchEntire(file)?.groupValues?.get(1)?.toLong()
        val tone = { key: String -> 220 + Math.floorMod(key.hashCode(), 40) * 10 }
        return when {
            path.firstOrNull() == "unavailable" -> jsonResponse(503, json("message" to "Source unavailable"))
            path.size == 4 && path[0] == "vod" -> when {
                file == "index.m3u8" -> textResponse(PLAYLIST_TYPE, media.vodPlaylist())
                file == "init.mp4" -> bytesResponse(call, "video/mp4", media.initSegment())
                sequence != null && sequence < media.segments -> bytesResponse(call, "video/iso.segment", media.mediaSegment(sequence, tone(path[1])))
                else -> notFound()
            }
            path.size == 2 && path[0] == "vod" && file.endsWith(".mp4") -> {
                val key = file.removeSuffix(".mp4")
                bytesResponse(call, "video/mp4", progressiveFiles.computeIfAbsent(key) { media.progressiveMp4(tone(key)) })
            }
            path.size == 3 && path[0] == "live" -> when {
                file == "index.m3u8" -> textResponse(PLAYLIST_TYPE, media.livePlaylist())
                file == "init.mp4" -> bytesResponse(call, "video/mp4", media.initSegment())
                sequence != null && sequence <= media.newestLiveSegment() -> bytesResponse(call, "video/iso.segment", media.mediaSegment(sequence, tone(path[1])))
                else -> notFound()
            }
            path.size == 3 && path[0] == "subs" && file.endsWith(".vtt") ->
                catalog.subtitleLabel(file.removeSuffix(".vtt"))?.let { label ->
                    textResponse("text/vtt", media.webVtt(catalog.videoTitle(path[1]), label))
                } ?: notFound()
            path.size == 2 && path[0] == "img" && file.endsWith(".png") -> bytesResponse(call, "image/png", media.png(file))
            path.size == 2 && path[0] == "releases" && releases.any { it.str("asset") == file } ->
                bytesResponse(call, "application/vnd.android.package-archive", media.apk(file))
            else -> notFound()
        }
    }

    // ----- responses -----

    private fun jsonResponse(code: Int, body: Any?) = MockResponse.Builder()
        .code(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .body(gson.toJson(tree(body)))
        .build()

    private fun notFound() = jsonResponse(404, json("message" to "Not found"))

    private fun htmlResponse(code: Int, html: String) =
        MockResponse.Builder().code(code).setHeader("Content-Type", "text/html; charset=utf-8").body(html).build()

    private fun textResponse(contentType: String, text: String) =
        MockResponse.Builder().setHeader("Content-Type", contentType).body(text).build()

    /** Bytes, or the part of them a `Range: bytes=a-[b]` header asks for. */
    private fun bytesResponse(call: Call, contentType: String, bytes: ByteArray): MockResponse {
        val builder = MockResponse.Builder().setHeader("Content-Type", contentType).setHeader("Accept-Ranges", "bytes")
        val range = call.request.headers["Range"]?.let { Regex("bytes=(\\d+)-(\\d*)").matchEntire(it.trim()) }
            ?: return builder.body(Buffer().write(bytes)).build()
        val start = range.groupValues[1].toInt()
        if (start >= bytes.size) return builder.code(416).setHeader("Content-Range", "bytes */${bytes.size}").build()
        val end = range.groupValues[2].toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
        return builder.code(206)
            .setHeader("Content-Range", "bytes $start-$end/${bytes.size}")
            .body(Buffer().write(bytes, start, end - start + 1))
            .build()
    }

    companion object {
        /** The system property BackendServers.CONFIG_URL reads. */
        const val CONFIG_URL_PROPERTY = "backend.config.url"

        /** The system property MainViewModel reads the manager address from. */
        const val MANAGER_URL_PROPERTY = "update.manager.url"

        private const val DATA_PROPERTY = "standin.backend.data"
        private const val KEYSTORE_PROPERTY = "standin.backend.keystore"
        private const val STORE_PASSWORD = "standin"
        private const val KEY_ALIAS = "standin-localhost"
        private const val CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        private const val PLAYLIST_TYPE = "application/vnd.apple.mpegurl"
        private val SAVED_FIELDS = listOf("isFavorite", "favoriteDate", "isWatched", "watchedDate", "watchHistory")
        private val gson = Gson()

        /** The run's own values (the pom points them at a closed local port), put back on shutdown. */
        private val runDefaults = listOf(CONFIG_URL_PROPERTY, MANAGER_URL_PROPERTY).associateWith { System.getProperty(it) }

        private fun restore(property: String, ours: String, default: String?) {
            if (System.getProperty(property) != ours) return
            if (default == null) System.clearProperty(property) else System.setProperty(property, default)
        }

        /** Starts the stand-in on a free port of 127.0.0.1 and points the run at it (see the top). */
        fun start(): StandinBackend {
            val dataFile = File(System.getProperty(DATA_PROPERTY) ?: "stubs/backend/standin-data.json")
            val data = JsonParser.parseString(dataFile.readText()).asJsonObject
            val certificate = serverCertificate()
            val server = MockWebServer()
            server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory())
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            val backend = StandinBackend(server, data)
            server.dispatcher = backend.dispatcher
            System.setProperty(CONFIG_URL_PROPERTY, backend.configUrl)
            System.setProperty(MANAGER_URL_PROPERTY, backend.baseUrl)
            return backend
        }

        /**
         * The certificate for localhost and 127.0.0.1, made on the JVM's first start and kept in a
         * PKCS12 file that is also the JVM's trust store.
         */
        private fun serverCertificate(): HeldCertificate {
            val password = STORE_PASSWORD.toCharArray()
            val existing = System.getProperty(KEYSTORE_PROPERTY)?.let(::File)?.takeIf { it.isFile }
            val file = existing ?: File.createTempFile("standin-truststore", ".p12").apply { deleteOnExit() }
            val held = if (existing != null) {
                val store = KeyStore.getInstance("PKCS12").apply { existing.inputStream().use { load(it, password) } }
                val certificate = store.getCertificate(KEY_ALIAS) as X509Certificate
                HeldCertificate(KeyPair(certificate.publicKey, store.getKey(KEY_ALIAS, password) as PrivateKey), certificate)
            } else {
                HeldCertificate.Builder()
                    .commonName("localhost")
                    .addSubjectAlternativeName("localhost")
                    .addSubjectAlternativeName("127.0.0.1")
                    .duration(7, TimeUnit.DAYS)
                    .build()
                    .also { held ->
                        KeyStore.getInstance("PKCS12").apply {
                            load(null, null)
                            setKeyEntry(KEY_ALIAS, held.keyPair.private, password, arrayOf(held.certificate))
                            setCertificateEntry("$KEY_ALIAS-trusted", held.certificate)
                            file.outputStream().use { store(it, password) }
                        }
                    }
            }
            System.setProperty(KEYSTORE_PROPERTY, file.path)
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            return held
        }
    }
}
