package com.telleto.sflixtv.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.telleto.sflixtv.api.BackendServer
import com.telleto.sflixtv.api.BackendServers
import com.telleto.sflixtv.model.film.Provider
import com.telleto.sflixtv.model.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's settings and its signed-in user, content provider and backend server, kept in
 * SharedPreferences. [setup] must run before anything is read (HiltApplication.onCreate does it).
 * It is also injected (AppModule provides this object), so the Java-style getters
 * [getCurrentUser], [getCurrentProvider] and [getBackendServer] stand beside the properties.
 */
object UserPreferences {
    private const val PREFS_NAME = "user_preferences"
    private const val KEY_CURRENT_USER = "current_user"
    private const val KEY_CURRENT_PROVIDER = "current_provider"
    private const val KEY_BACKEND_SERVER_ID = "backend_server_id"
    private const val KEY_BACKEND_SERVERS_CONFIG = "backend_servers_config"
    private const val KEY_STARTUP_SCREEN = "startup_screen"
    private const val KEY_SAFE_AREA_PADDING = "safe_area_padding"
    private const val KEY_BUFFER_STRATEGY = "buffer_strategy"
    private const val KEY_AUTOPLAY_NEXT = "autoplay_next"
    private const val KEY_VIDEO_TIMEOUT_SECONDS = "video_timeout_seconds"
    private const val KEY_EPG_SYNC_INTERVAL_HOURS = "epg_sync_interval_hours"
    private const val KEY_DEFAULT_AUDIO_LANGUAGE = "default_audio_language"
    private const val KEY_DEFAULT_SUBTITLE_LANGUAGE = "default_subtitle_language"
    private const val KEY_PENDING_INSTALL_VERSION = "pending_install_version"

    /**
     * Reading or writing any preference before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences
    private val gson = Gson()

    /**
     * The user is cached in memory and only ever written to the preferences. Volatile lets a value
     * set on one thread be seen on others.
     */
    @Volatile
    private var user: User? = null

    /**
     * Null until setup loads a stored provider.
     */
    private val _currentProviderFlow = MutableStateFlow<Provider?>(null)
    /** Emits the current provider, and again each time another one is chosen. */
    val currentProviderFlow: StateFlow<Provider?> = _currentProviderFlow.asStateFlow()

    /**
     * Holds the default server until setup resolves the stored choice.
     */
    private val _backendServerFlow = MutableStateFlow(BackendServers.default)
    /** The backend server that requests go to. */
    val backendServerFlow: StateFlow<BackendServer> = _backendServerFlow.asStateFlow()

    /**
     * Opens the preferences, restores the cached server list (so a chosen server from it is found
     * before the remote list arrives) and loads the stored user and provider.
     */
    fun setup(context: Context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // This must come before the server lookup on the last line of setup; otherwise a chosen
        // server found only in the cached list would resolve to the first server.
        BackendServers.restoreCached(preferences.getString(KEY_BACKEND_SERVERS_CONFIG, null))
        // Stored JSON that Gson cannot parse makes fromJson throw, and setup throws with it.
        user = preferences.getString(KEY_CURRENT_USER, null)?.let { gson.fromJson(it, User::class.java) }
        _currentProviderFlow.value =
            preferences.getString(KEY_CURRENT_PROVIDER, null)?.let { gson.fromJson(it, Provider::class.java) }
        _backendServerFlow.value = backendServer
    }

    /** The signed-in user; null when signed out. Setting null signs out. */
    @get:JvmName("currentUserValue")
    var currentUser: User?
        get() = user
        set(value) {
            // Memory is updated first; putJson writes with apply(), which reaches the disk
            // asynchronously.
            user = value
            putJson(KEY_CURRENT_USER, value)
        }

    /**
     * The property getter is renamed through JvmName because its default JVM name would clash with
     * this function's signature.
     */
    fun getCurrentUser(): User? = currentUser

    /** The chosen content provider; null until one is chosen. */
    @get:JvmName("currentProviderValue")
    var currentProvider: Provider?
        get() = _currentProviderFlow.value
        set(value) {
            // apply() updates the in-memory map at once, so a collector reading the preferences
            // after the emit already sees the new value.
            putJson(KEY_CURRENT_PROVIDER, value)
            _currentProviderFlow.value = value
        }

    fun getCurrentProvider(): Provider? = currentProvider

    /**
     * The chosen server, looked up by its id in the current server list; the list's first server
     * when none was chosen or the chosen one is no longer listed.
     */
    @get:JvmName("backendServerValue")
    val backendServer: BackendServer
        get() = BackendServers.find(preferences.getString(KEY_BACKEND_SERVER_ID, null))

    /**
     * Same JvmName reason as getCurrentUser.
     */
    fun getBackendServer(): BackendServer = backendServer

    /** True once the user has picked a server. */
    val hasSelectedBackendServer: Boolean
        get() = preferences.contains(KEY_BACKEND_SERVER_ID)

    fun setBackendServer(server: BackendServer) {
        // Only the id is stored. The server is resolved again through the list, so an id that is
        // not listed moves the flow to the first server.
        preferences.edit().putString(KEY_BACKEND_SERVER_ID, server.id).apply()
        _backendServerFlow.value = backendServer
    }

    /**
     * Keeps a server configuration fetched from the config service ([BackendServers.fetchRemote]
     * has checked it) as the cache [setup] restores at the next start, and applies it.
     */
    fun applyRemoteBackendServers(json: String) {
        // The cache is written before it is applied. The chosen id may be missing from the new
        // list, so the server is resolved again and may fall back to the first one.
        preferences.edit().putString(KEY_BACKEND_SERVERS_CONFIG, json).apply()
        BackendServers.restoreCached(json)
        _backendServerFlow.value = backendServer
    }

    /** "home", "iptv" or "library". */
    var startupScreen: String
        get() = preferences.getString(KEY_STARTUP_SCREEN, null) ?: "home"
        set(value) = preferences.edit().putString(KEY_STARTUP_SCREEN, value).apply()

    /** Overscan inset in dp around the app's content; 0 is full screen. */
    var safeAreaPadding: Int
        get() = preferences.getInt(KEY_SAFE_AREA_PADDING, 0)
        set(value) = preferences.edit().putInt(KEY_SAFE_AREA_PADDING, value).apply()

    /** Player buffering: "standard", "fast_start", "stable" or "aggressive". */
    var bufferStrategy: String
        get() = preferences.getString(KEY_BUFFER_STRATEGY, null) ?: "standard"
        set(value) = preferences.edit().putString(KEY_BUFFER_STRATEGY, value).apply()

    /** Whether the next episode starts when one ends. */
    var autoplayNext: Boolean
        get() = preferences.getBoolean(KEY_AUTOPLAY_NEXT, true)
        set(value) = preferences.edit().putBoolean(KEY_AUTOPLAY_NEXT, value).apply()

    /** The player's connect and read timeout, in seconds. */
    var videoTimeoutSeconds: Int
        get() = preferences.getInt(KEY_VIDEO_TIMEOUT_SECONDS, 30)
        set(value) = preferences.edit().putInt(KEY_VIDEO_TIMEOUT_SECONDS, value).apply()

    /**
     * Hours between EPG syncs; 12 when never set.
     */
    var epgSyncIntervalHours: Int
        get() = preferences.getInt(KEY_EPG_SYNC_INTERVAL_HOURS, 12)
        set(value) = preferences.edit().putInt(KEY_EPG_SYNC_INTERVAL_HOURS, value).apply()

    /** Preferred audio language for the player; null for none. */
    val defaultAudioLanguage: String?
        get() = preferences.getString(KEY_DEFAULT_AUDIO_LANGUAGE, null)

    /** Preferred subtitle language for the player; null for none. */
    val defaultSubtitleLanguage: String?
        get() = preferences.getString(KEY_DEFAULT_SUBTITLE_LANGUAGE, null)

    /** The app version whose install was handed to the system installer; null when none is pending. */
    var pendingInstallVersion: String?
        get() = preferences.getString(KEY_PENDING_INSTALL_VERSION, null)
        set(value) = preferences.edit().putString(KEY_PENDING_INSTALL_VERSION, value).apply()

    /**
     * These generic accessors share one file with the keys above, so a key passed here must not
     * reuse any of those names.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    /** Null when the key was never set. */
    fun getBoolean(key: String): Boolean? =
        if (preferences.contains(key)) preferences.getBoolean(key, false) else null

    fun setBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * A null value removes the key, so a later read returns null. Gson would otherwise store the
     * string "null".
     */
    private fun putJson(key: String, value: Any?) {
        val editor = preferences.edit()
        if (value == null) editor.remove(key) else editor.putString(key, gson.toJson(value))
        editor.apply()
    }
}
