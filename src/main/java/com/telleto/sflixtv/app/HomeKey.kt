/*
 * Argument-free serializable navigation key; a plain singleton object with identity-based
 * equality.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
object HomeKey : NavKey
