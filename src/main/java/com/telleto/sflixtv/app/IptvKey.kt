/*
 * Serializable navigation key carrying providerId and providerName, compared by both values.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class IptvKey(val providerId: String, val providerName: String) : NavKey
