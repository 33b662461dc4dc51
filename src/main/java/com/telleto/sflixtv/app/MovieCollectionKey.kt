package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Key for one movie collection; keys with equal ids compare equal.
 */
@Serializable
data class MovieCollectionKey(val id: String) : NavKey
