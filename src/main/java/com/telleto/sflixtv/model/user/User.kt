/*
 * User profile with name and email; avatar URL and session id may be null.
 */
package com.telleto.sflixtv.model.user

data class User(
    val name: String,
    val email: String,
    val avatarUrl: String? = null,
    val sessionId: String? = null
)
