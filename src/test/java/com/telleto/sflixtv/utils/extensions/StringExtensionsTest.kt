/*
 * Checks which trailer strings yield a YouTube video id and which yield null.
 */
package com.telleto.sflixtv.utils.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

/** The YouTube id taken from each form a trailer comes in. */
class StringExtensionsTest {

    @Test
    fun youtubeIdFromEachTrailerForm() {
        // Each form carries the same id, whether v= comes first or after other query parameters,
        // and a bare id is trimmed; the input is the assert message, so a failure names its form.
        listOf(
            "https://www.youtube.com/watch?v=aqz-KE-bpKQ",
            "https://m.youtube.com/watch?feature=share&v=aqz-KE-bpKQ&t=42",
            "https://youtu.be/aqz-KE-bpKQ?si=abc",
            "https://www.youtube.com/embed/aqz-KE-bpKQ",
            "https://www.youtube-nocookie.com/embed/aqz-KE-bpKQ?autoplay=1",
            "https://youtube.com/shorts/aqz-KE-bpKQ",
            "https://www.youtube.com/live/aqz-KE-bpKQ",
            "http://www.youtube.com/v/aqz-KE-bpKQ",
            " aqz-KE-bpKQ ",
        ).forEach { assertEquals(it, "aqz-KE-bpKQ", it.extractYoutubeVideoId()) }

        // Empty text, another host, an id shorter than the 11-character one above, and plain words
        // all give null.
        listOf("", "https://vimeo.com/76979871", "https://www.youtube.com/watch?v=short", "not a trailer")
            .forEach { assertEquals(it, null, it.extractYoutubeVideoId()) }
    }
}
