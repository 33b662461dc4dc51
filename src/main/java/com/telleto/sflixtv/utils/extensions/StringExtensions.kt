package com.telleto.sflixtv.utils.extensions

import java.security.MessageDigest

/**
 * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
 */
fun String.toMD5(): String {
    val digest = MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
    // "%02x" keeps the leading zero of each byte, so 16 bytes always give 32 characters.
    return digest.joinToString("") { "%02x".format(it) }
}

private val youtubeUrlRegex = Regex(
    """(?:youtube(?:-nocookie)?\.com/(?:watch\?(?:[^#]*&)?v=|embed/|shorts/|live/|v/)|youtu\.be/)([A-Za-z0-9_-]{11})"""
)
private val youtubeIdRegex = Regex("""[A-Za-z0-9_-]{11}""")

/**
 * The 11-character video id of a YouTube trailer, whether it comes as a watch?v= URL, a youtu.be/
 * short link, an embed/, shorts/, live/ or v/ URL, or as the bare id; null when none is found.
 */
fun String.extractYoutubeVideoId(): String? {
    val value = trim()
    // matches needs the whole trimmed text to be exactly 11 id characters; anything else goes to
    // the URL pattern.
    if (youtubeIdRegex.matches(value)) return value
    return youtubeUrlRegex.find(value)?.groupValues?.get(1)
}
