/*
 * Serializable navigation key carrying a season's id, number and title together with its parent
 * show's id, title, poster, banner and overview.
 */
package com.telleto.sflixtv.app

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class SeasonKey(val tvShowId: String, val tvShowTitle: String,val tvShowPoster: String,
                     val tvShowBanner: String, val tvShowOverview: String, val seasonId: String,val seasonNumber: Int,val seasonTitle: String) : NavKey
