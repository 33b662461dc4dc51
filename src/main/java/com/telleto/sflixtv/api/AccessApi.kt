package com.telleto.sflixtv.api

import com.telleto.sflixtv.model.user.AccessSnapshot
import retrofit2.http.GET

/** Access check for the signed-in user. */
interface AccessApi {
    @GET("me/access")
    suspend fun getAccess(): AccessSnapshot
}
