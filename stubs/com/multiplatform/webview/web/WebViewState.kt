// Stand-in for compose-webview-multiplatform's WebViewState and WebContent (the library is not
// served): the state a WebView loads from and reports its loading into.
package com.multiplatform.webview.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * What a WebView shows: a page by its url, or HTML text resolved against [Data.baseUrl].
 */
sealed class WebContent {
    data class Url(
        val url: String,
        val additionalHttpHeaders: Map<String, String> = emptyMap(),
    ) : WebContent()

    data class Data(
        val data: String,
        val baseUrl: String? = null,
        val encoding: String = "utf-8",
        val mimeType: String? = null,
        val historyUrl: String? = null,
    ) : WebContent()
}

sealed class LoadingState {
    data object Initializing : LoadingState()

    data class Loading(val progress: Float) : LoadingState()

    data object Finished : LoadingState()
}

/**
 * Holds the [content] to load and what the WebView reports back: the loading state and the last
 * url it loaded.
 */
class WebViewState(webContent: WebContent) {
    var content: WebContent by mutableStateOf(webContent)

    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set

    var lastLoadedUrl: String? by mutableStateOf(null)
        internal set

    val isLoading: Boolean
        get() = loadingState !is LoadingState.Finished
}

@Composable
fun rememberWebViewState(
    url: String,
    additionalHttpHeaders: Map<String, String> = emptyMap(),
): WebViewState = remember(url, additionalHttpHeaders) {
    WebViewState(WebContent.Url(url, additionalHttpHeaders))
}

@Composable
fun rememberWebViewStateWithHTMLData(
    data: String,
    baseUrl: String? = null,
    encoding: String = "utf-8",
    mimeType: String? = null,
    historyUrl: String? = null,
): WebViewState = remember(data, baseUrl) {
    WebViewState(WebContent.Data(data, baseUrl, encoding, mimeType, historyUrl))
}
