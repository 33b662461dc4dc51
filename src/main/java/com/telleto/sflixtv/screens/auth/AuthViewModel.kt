/*
 * Runs sign-in for the auth screen along two paths: a device-code flow and a Google ID token
 * check. The device-code path asks the auth repository for a code, publishes it as CodeGenerated,
 * then polls verification every three seconds until the server reports the code authenticated or
 * expired, or returns an incomplete profile. Either path ends by storing a User built from the
 * returned token and profile in UserPreferences, refreshing access through the access repository,
 * and emitting Success; failures emit Error with a message. The UI reads everything from the
 * single state flow, and each new polling loop cancels the previous job.
 */
package com.telleto.sflixtv.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.model.user.User
import com.telleto.sflixtv.repository.access.AccessRepository
import com.telleto.sflixtv.repository.auth.AuthRepository
import com.telleto.sflixtv.utils.UserPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val accessRepository: AccessRepository
) : ViewModel() {
    
    /**
     * States the screen renders: Idle only before any call, Loading at the start of each flow,
     * CodeGenerated carrying the code to show, and Success or Error ending a flow.
     */
    sealed class AuthState {
        data object Idle : AuthState()
        data object Loading : AuthState()
        data class CodeGenerated(val code: String) : AuthState()
        data class Success(val user: User) : AuthState()
        data class Error(val message: String) : AuthState()
    }

    private val _state = MutableStateFlow<AuthState>(AuthState.Idle)
    val state: StateFlow<AuthState> = _state.asStateFlow()
    
    private val _authCode = MutableStateFlow<String?>(null)

    /**
     * Holds the current polling coroutine so a later startPolling can cancel it; stays null until
     * the first code is generated.
     */
    private var pollingJob: Job? = null
    
    init {
        Timber.d("AuthViewModel initialized with state: ${_state.value}")
    }

    fun generateAuthCode() {
        Timber.d("generateAuthCode called")
        // The repository call and every emit run on the IO dispatcher; collectors of the StateFlow
        // still receive each state.
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("Setting state to Loading")
            _state.emit(AuthState.Loading)
            try {
                Timber.d("Calling authRepository.generateCode()")
                val response = authRepository.generateCode()
                Timber.d("Got response with code: ${response.code}")
                _authCode.emit(response.code)
                Timber.d("Setting state to CodeGenerated")
                _state.emit(AuthState.CodeGenerated(response.code))
                Timber.d("Starting polling")
                // This starts its own coroutine and returns at once. Each call to generateAuthCode
                // replaces any earlier polling loop with one for its own code.
                startPolling(response.code)
            } catch (e: Exception) {
                Timber.e(e, "generateAuthCode error")
                // The message names the configured backend server in lower case, so a name of MAIN
                // gives "failed to connect to main".
                val serverName = UserPreferences.backendServer.name.lowercase()
                _state.emit(AuthState.Error("Failed to generate code: failed to connect to $serverName"))
            }
        }
    }

    private fun startPolling(code: String) {
        // Cancelling first stops a loop for an older code from polling on and emitting states for
        // a code the screen no longer shows.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch(Dispatchers.IO) {
            var authenticated = false
            // The loop ends normally only through authenticated; expired status and an incomplete
            // profile leave via return@launch, while pending, unknown statuses and exceptions all
            // fall through to the delay and poll again, with no limit on attempts.
            while (!authenticated) {
                try {
                    val response = authRepository.verifyCode(code)

                    // Upper-casing lets "authenticated" or "Authenticated" match; the Google path
                    // below compares the status exactly.
                    val normalizedStatus = response.status.uppercase()
                    Timber.d(
                        "Polling response for code $code: status=$normalizedStatus, hasToken=${response.token != null}, hasUser=${response.user != null}"
                    )

                    if (normalizedStatus == "AUTHENTICATED") {
                        val token = response.token
                        val authUser = response.user
                        if (token != null && authUser != null) {
                            val user = User(
                                name = authUser.name,
                                email = authUser.email,
                                avatarUrl = authUser.avatarUrl,
                                sessionId = token
                            )
                            // The user is stored before the access refresh, and Success is emitted
                            // only after both. If refresh throws, authenticated is still false, so
                            // the catch below logs it and the next poll stores the user again.
                            UserPreferences.currentUser = user
                            // Refresh access for the newly signed-in user.
                            accessRepository.refresh()
                            _state.emit(AuthState.Success(user))
                            authenticated = true
                        } else {
                            Timber.e(
                                "Auth response was AUTHENTICATED but missing token/user: token=${response.token != null}, user=${response.user != null}"
                            )
                            _state.emit(AuthState.Error("Authentication succeeded but server returned incomplete profile"))
                            return@launch
                        }
                    } else {
                        if (normalizedStatus == "EXPIRED") {
                            Timber.w("Auth code $code expired")
                            _state.emit(AuthState.Error("Code expired. Please try again."))
                            return@launch
                        }

                        // PENDING and any unrecognised status both keep polling; unrecognised ones
                        // are only logged with the full response.
                        if (normalizedStatus != "PENDING") {
                            Timber.w("Unexpected auth status: $normalizedStatus for code $code. Full response: $response")
                        }
                    }
                } catch (e: Exception) {
                    // Network and parsing failures do not end polling; the loop waits and retries
                    // the same code.
                    Timber.e(e, "Polling error for code $code")
                }
                delay(3000) // Wait 3 seconds before next attempt
            }
        }
    }

    /**
     * Verifies the token in a single request with no polling. A device-code loop already running
     * is not cancelled here.
     */
    fun handleGoogleIdToken(idToken: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _state.emit(AuthState.Loading)
            try {
                val response = authRepository.verifyIdToken(idToken)
                Timber.d(
                    "Google ID token response: status=%s, hasToken=%s, hasUser=%s",
                    response.status,
                    response.token != null,
                    response.user != null
                )
                val token = response.token
                val authUser = response.user
                // All three conditions must hold; a wrong status, missing token or missing profile
                // all give the same generic error.
                if (response.status == "AUTHENTICATED" && token != null && authUser != null) {
                    val user = User(
                        name = authUser.name,
                        email = authUser.email,
                        avatarUrl = authUser.avatarUrl,
                        sessionId = token
                    )
                    UserPreferences.currentUser = user
                    // Refresh access for the newly signed-in user.
                    accessRepository.refresh()
                    _state.emit(AuthState.Success(user))
                } else {
                    Timber.w(
                        "Google sign-in rejected: status=%s, hasToken=%s, hasUser=%s",
                        response.status,
                        response.token != null,
                        response.user != null
                    )
                    _state.emit(AuthState.Error("Google sign-in failed"))
                }
            } catch (e: Exception) {
                Timber.e(e, "Google sign-in error")
                // Unlike the rejection case above, a thrown exception adds its message to the
                // error text.
                _state.emit(AuthState.Error("Google sign-in failed: ${e.message}"))
            }
        }
    }
}
