/*
 * Serializable navigation key carrying id and name; data-class equality compares both values.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class GenreKey(val id: String, val name: String) : NavKey
