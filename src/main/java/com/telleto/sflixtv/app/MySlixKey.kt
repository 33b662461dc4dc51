/*
 * Argument-free navigation key as a serializable singleton data object, so every use is equal.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object MySlixKey : NavKey
