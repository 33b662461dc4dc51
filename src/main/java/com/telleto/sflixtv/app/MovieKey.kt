/*
 * Navigation 3 key carrying a movie id string; serializable, and equal whenever the ids match.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class MovieKey(val id: String) : NavKey
