package com.telleto.sflixtv.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Auth endpoints: TV pairing code generation and polling, and Google
 * ID token sign-in.
 */
interface AuthApi {

    data class CodeResponse(val code: String)

    data class GoogleIdTokenRequest(val idToken: String)

    data class UserData(
        val email: String,
        val name: String,
        val avatarUrl: String,
    )

    data class VerifyResponse(
        val status: String,
        val token: String? = null,
        val user: UserData? = null,
    )

    /** POST auth/generate-code — request a fresh pairing code. */
    @POST("auth/generate-code")
    suspend fun generateCode(): CodeResponse

    /** GET auth/verify-code/:code — one poll iteration. */
    @GET("auth/verify-code/{code}")
    suspend fun verifyCode(@Path("code") code: String): VerifyResponse

    /**
     * POST auth/verify-id-token
     *
     * Body: `{ "idToken": "<Google ID token>" }`
     */
    @POST("auth/verify-id-token")
    suspend fun verifyIdToken(@Body request: GoogleIdTokenRequest): VerifyResponse
}
