/*
 * Argument-free serializable navigation key; as a data object, all references compare equal.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object AuthKey : NavKey
