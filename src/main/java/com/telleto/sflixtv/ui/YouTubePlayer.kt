/*
 * Plays a YouTube video in a WebView from an HTML page built here, with an optional title strip on
 * top. The id is checked first, and only an id that passes is put into the page. The page loads
 * with YouTube's origin as its base URL, the same origin its script comes from. Once that script
 * has loaded, the IFrame API calls onYouTubeIframeAPIReady, which creates the player; its onReady
 * handler then starts playback.
 */
package com.telleto.sflixtv.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewStateWithHTMLData
import com.telleto.sflixtv.theme.spacing

/**
 * Used both as the host of the IFrame API script and as the page's base URL, so the page runs
 * under that origin.
 */
private const val YOUTUBE_ORIGIN = "https://www.youtube.com"

// A YouTube video id is made of letters, digits, '-' and '_'; anything else is not put in the page.
private val VIDEO_ID_PATTERN = Regex("[A-Za-z0-9_-]{1,64}")

/**
 * The page that plays [videoId] with YouTube's IFrame player API, full size and started at once.
 */
internal fun youTubePlayerPage(videoId: String): String = """
    <!DOCTYPE html>
    <html>
    <head>
    <meta name="viewport" content="width=device-width, initial-scale=1">
    <style>
    html, body { margin: 0; padding: 0; width: 100%; height: 100%; background: #000; overflow: hidden; }
    #player { position: absolute; top: 0; left: 0; width: 100%; height: 100%; }
    </style>
    </head>
    <body>
    <div id="player"></div>
    <script src="$YOUTUBE_ORIGIN/iframe_api"></script>
    <script>
    var player;
    function onYouTubeIframeAPIReady() {
        player = new YT.Player('player', {
            width: '100%',
            height: '100%',
            videoId: '$videoId',
            playerVars: { autoplay: 1, controls: 1, playsinline: 1, rel: 0, fs: 0 },
            events: { onReady: function (event) { event.target.playVideo(); } }
        });
    }
    </script>
    </body>
    </html>
""".trimIndent()

/**
 * Plays the YouTube video [videoId] in a WebView filling the space given, with [title] and
 * [subtitle] over the top of the picture. An id that is blank or not a YouTube id plays nothing.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun YouTubePlayer(
    videoId: String,
    title: String = "",
    subtitle: String = "",
    modifier: Modifier = Modifier,
) {
    // The id is trimmed, then kept only when the whole string matches the pattern. For example, "
    // ab_12-Z " becomes "ab_12-Z" and plays, while "ab 12" or an empty string gives null. The
    // result goes between single quotes in the page script, so quotes and other symbols never
    // reach it. The check reruns only when videoId changes.
    val playableId = remember(videoId) { videoId.trim().takeIf { VIDEO_ID_PATTERN.matches(it) } }

    // The black box is drawn even with no playable id, so a rejected id leaves an empty black area
    // under any titles.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        if (playableId != null) {
            val state = rememberWebViewStateWithHTMLData(
                data = youTubePlayerPage(playableId),
                baseUrl = YOUTUBE_ORIGIN,
            )
            // JavaScript runs the IFrame API, and turning off the user-gesture requirement lets
            // playVideo in onReady start playback without a click. The black WebView background
            // matches the surrounding box.
            WebView(
                state = state,
                modifier = Modifier.fillMaxSize(),
                // Back closes the player (the dialog), not a page inside it.
                captureBackPresses = false,
                onCreated = { webView ->
                    webView.settings.javaScriptEnabled = true
                    webView.settings.domStorageEnabled = true
                    webView.settings.mediaPlaybackRequiresUserGesture = false
                    webView.setBackgroundColor(android.graphics.Color.BLACK)
                },
            )
        }
        // Drawn after the WebView, so it lies over the picture. Its gradient fades from 80% black
        // at the top to transparent.
        if (title.isNotBlank() || subtitle.isNotBlank()) {
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.8f), Color.Transparent)))
                    .padding(MaterialTheme.spacing.large),
            ) {
                if (title.isNotBlank()) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Each line is capped at one line with an ellipsis, and either one can appear
                // alone.
                if (subtitle.isNotBlank()) {
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.bodyMedium,
                        color = Color.White.copy(alpha = 0.7f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
