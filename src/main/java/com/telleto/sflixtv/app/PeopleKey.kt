/*
 * Serializable navigation key holding one id string; data class equality compares only that id.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class PeopleKey(val id: String) : NavKey
