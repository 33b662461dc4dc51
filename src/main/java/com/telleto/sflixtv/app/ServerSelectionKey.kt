/*
 * Serializable navigation key for server selection that records whether it is shown during initial
 * setup.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ServerSelectionKey(val initialSetup: Boolean) : NavKey
