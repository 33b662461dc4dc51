/*
 * Serializable navigation key carrying one id string; two keys are equal when their ids match.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class TvShowKey(val id: String) : NavKey
