package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Key for the IPTV series list of one provider.
 */
@Serializable
data class IptvSeriesKey(val providerId: String) : NavKey
