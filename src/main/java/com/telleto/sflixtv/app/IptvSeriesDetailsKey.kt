package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Key for one IPTV series' seasons and episodes; the title travels with it for display.
 */
@Serializable
data class IptvSeriesDetailsKey(val providerId: String, val seriesId: String, val seriesTitle: String) : NavKey
