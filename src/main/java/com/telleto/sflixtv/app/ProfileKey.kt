/*
 * Serializable singleton navigation key with no arguments; every reference is the same object.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object ProfileKey : NavKey
