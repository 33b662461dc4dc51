/*
 * Bridges the shared web view API to Android: ActualWebView picks the page and chrome clients,
 * adapts the caller's factory into the context-based form AccompanistWebView expects, and passes
 * everything to it. defaultWebViewFactory builds a plain WebView from the context it receives.
 */
package com.multiplatform.webview.web

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.multiplatform.webview.jsbridge.WebViewJsBridge

@Composable
internal fun ActualWebView(
    state: WebViewState,
    modifier: Modifier,
    captureBackPresses: Boolean,
    navigator: WebViewNavigator,
    bridge: WebViewJsBridge?,
    onCreated: (WebView) -> Unit,
    onDispose: (WebView) -> Unit,
    params: PlatformWebViewParams?,
    factory: (WebViewFactoryParam) -> WebView,
) {
    // Clients supplied in params win; otherwise a default client is created and kept across
    // recompositions.
    val accompanistWebViewClient = params?.client ?: remember { AccompanistWebViewClient() }
    val accompanistWebChromeClient =
        params?.chromeClient ?: remember { AccompanistWebChromeClient() }
    // Keyed on factory, so the adapter lambda is rebuilt only when the caller passes a different
    // factory; it wraps the Context from AccompanistWebView in a WebViewFactoryParam.
    val defaultFactory: (Context) -> WebView = remember(factory) {
        { ctx ->
            factory(
                WebViewFactoryParam(
                    context = ctx,
                ),
            )
        }
    }

    AccompanistWebView(
        state = state,
        modifier = modifier,
        captureBackPresses = captureBackPresses,
        navigator = navigator,
        bridge = bridge,
        onCreated = onCreated,
        onDispose = onDispose,
        client = accompanistWebViewClient,
        chromeClient = accompanistWebChromeClient,
        factory = defaultFactory,
    )
}

fun defaultWebViewFactory(param: WebViewFactoryParam): WebView {
    return WebView(param.context)
}
