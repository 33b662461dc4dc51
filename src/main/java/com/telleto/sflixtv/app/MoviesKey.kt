/*
 * Argument-free navigation key: a serializable data object with one shared instance.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object MoviesKey : NavKey
