/*
 * Serializable navigation key wrapping a single id string, compared by value as a data class.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class PlayerKey(val id: String) : NavKey
