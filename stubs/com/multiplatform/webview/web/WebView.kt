// Stand-in for compose-webview-multiplatform's common WebView entry point and its Android pieces
// (io.github.kevinnzou:compose-webview-multiplatform is not served). The Android `ActualWebView`
// and `defaultWebViewFactory` are the first commit's own WebView_android.kt; this file holds what
// that file calls: the Accompanist-style WebView, its clients and parameters.
package com.multiplatform.webview.web

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.multiplatform.webview.jsbridge.WebViewJsBridge

/**
 * What the Android WebView is built from.
 */
class WebViewFactoryParam(val context: Context)

/**
 * Android-only settings of a WebView: its clients (defaults are made when null).
 */
class PlatformWebViewParams(
    val client: AccompanistWebViewClient? = null,
    val chromeClient: AccompanistWebChromeClient? = null,
)

/**
 * Shows [state]'s content in a WebView. With [captureBackPresses], back goes back in the page
 * history while there is one. [onCreated] gets the new WebView (e.g. to change its settings)
 * before anything loads; [onDispose] gets it when it leaves the composition.
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    webViewJsBridge: WebViewJsBridge? = null,
    onCreated: (WebView) -> Unit = {},
    onDispose: (WebView) -> Unit = {},
    platformWebViewParams: PlatformWebViewParams? = null,
    factory: ((WebViewFactoryParam) -> WebView)? = null,
) {
    ActualWebView(
        state = state,
        modifier = modifier,
        captureBackPresses = captureBackPresses,
        navigator = navigator,
        bridge = webViewJsBridge,
        onCreated = onCreated,
        onDispose = onDispose,
        params = platformWebViewParams,
        factory = factory ?: ::defaultWebViewFactory,
    )
}

/**
 * The Android WebView in the composition: built by [factory], given the clients, then loads
 * [state]'s content each time the content changes.
 */
@Composable
fun AccompanistWebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator,
    bridge: WebViewJsBridge? = null,
    onCreated: (WebView) -> Unit = {},
    onDispose: (WebView) -> Unit = {},
    client: AccompanistWebViewClient = AccompanistWebViewClient(),
    chromeClient: AccompanistWebChromeClient = AccompanistWebChromeClient(),
    factory: (Context) -> WebView,
) {
    BackHandler(enabled = captureBackPresses && navigator.canGoBack) {
        navigator.navigateBack()
    }

    client.state = state
    client.navigator = navigator
    chromeClient.state = state
    // The content the view last loaded, so a recomposition does not reload the page.
    val loaded = remember { arrayOfNulls<WebContent>(1) }

    AndroidView(
        factory = { context ->
            factory(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                onCreated(this)
                webViewClient = client
                webChromeClient = chromeClient
                navigator.webView = this
            }
        },
        modifier = modifier,
        onRelease = { webView ->
            navigator.webView = null
            onDispose(webView)
        },
        update = { webView ->
            val content = state.content
            if (loaded[0] != content) {
                loaded[0] = content
                when (content) {
                    is WebContent.Url -> webView.loadUrl(content.url, content.additionalHttpHeaders)
                    is WebContent.Data -> webView.loadDataWithBaseURL(
                        content.baseUrl,
                        content.data,
                        content.mimeType ?: "text/html",
                        content.encoding,
                        content.historyUrl,
                    )
                }
            }
        },
    )
}

/**
 * Reports page loads into the WebViewState and the navigator.
 */
open class AccompanistWebViewClient : WebViewClient() {
    lateinit var state: WebViewState
        internal set
    lateinit var navigator: WebViewNavigator
        internal set

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.loadingState = LoadingState.Loading(0f)
        state.lastLoadedUrl = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState = LoadingState.Finished
        navigator.canGoBack = view.canGoBack()
    }
}

/**
 * Reports the loading progress into the WebViewState.
 */
open class AccompanistWebChromeClient : WebChromeClient() {
    lateinit var state: WebViewState
        internal set

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (state.loadingState !is LoadingState.Finished) {
            state.loadingState = LoadingState.Loading(newProgress / 100f)
        }
    }
}
