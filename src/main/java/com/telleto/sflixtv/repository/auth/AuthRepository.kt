package com.telleto.sflixtv.repository.auth

import com.telleto.sflixtv.api.AuthApi
import javax.inject.Inject

/**
 * Sign-in calls over AuthApi: the TV pairing code and Google ID token sign-in.
 */
class AuthRepository @Inject constructor(
    private val authApi: AuthApi
) {

    /**
     * Plain pass-throughs: errors from AuthApi reach the caller unchanged.
     */
    suspend fun generateCode(): AuthApi.CodeResponse = authApi.generateCode()

    suspend fun verifyCode(code: String): AuthApi.VerifyResponse = authApi.verifyCode(code)

    suspend fun verifyIdToken(idToken: String): AuthApi.VerifyResponse =
        authApi.verifyIdToken(AuthApi.GoogleIdTokenRequest(idToken))
}
