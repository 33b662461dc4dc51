/*
 * Pairs each list kind with its lowercase string value, such as PLAYLIST with "playlist".
 */
package io.github.dranevia.multiplatform.youtubeplayer

enum class ListType(val type: String) {
    USER_UPLOADS("user_uploads"),
    PLAYLIST("playlist")
}
