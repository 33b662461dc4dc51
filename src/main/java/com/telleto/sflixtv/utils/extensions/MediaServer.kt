/*
 * Parcelable id and name pair, storable in a Bundle parcelable array.
 */
package com.telleto.sflixtv.utils.extensions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaServer(
    val id: String,
    val name: String,
): Parcelable
