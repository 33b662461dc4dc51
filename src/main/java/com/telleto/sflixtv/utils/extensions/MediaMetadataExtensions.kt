/*
 * Lets a MediaMetadata.Builder collect extras one key at a time: each setter reads the builder's
 * current extras Bundle by reflection, adds its entry and sets the Bundle back, keeping earlier
 * keys.
 */
package com.telleto.sflixtv.utils.extensions

import android.os.Bundle
import androidx.media3.common.MediaMetadata

private fun MediaMetadata.Builder.getExtras(): Bundle? {
    // Throws NoSuchFieldException if the builder lacks this field.
    val field = this.javaClass.getDeclaredField("extras")
    field.isAccessible = true
    return field.get(this) as Bundle?
}

fun MediaMetadata.Builder.setMediaServerId(mediaServerId: String): MediaMetadata.Builder {
    val extras = getExtras() ?: Bundle()
    extras.putString("mediaServerId", mediaServerId)
    return this.setExtras(extras)
}

fun MediaMetadata.Builder.setMediaServers(mediaServers: List<MediaServer>): MediaMetadata.Builder {
    val extras = getExtras() ?: Bundle()
    extras.putParcelableArray("mediaServers", mediaServers.toTypedArray())
    return this.setExtras(extras)
}
