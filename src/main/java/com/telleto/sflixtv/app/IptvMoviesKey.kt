package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Key for the IPTV VOD movies of one provider.
 */
@Serializable
data class IptvMoviesKey(val providerId: String) : NavKey
