/*
 * Serializable navigation key for search that takes no arguments and exists as a single instance.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object SearchKey : NavKey
