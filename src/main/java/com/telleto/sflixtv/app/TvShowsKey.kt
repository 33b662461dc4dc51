/*
 * Serializable navigation key with no arguments; as a data object, every reference is the same
 * instance.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object TvShowsKey : NavKey
