// Stand-in for compose-webview-multiplatform's WebViewNavigator (the library is not served): back
// navigation inside the page history of the WebView it is attached to.
package com.multiplatform.webview.web

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class WebViewNavigator {
    internal var webView: WebView? = null

    /**
     * True when the page history has an entry to go back to; updated as pages load.
     */
    var canGoBack: Boolean by mutableStateOf(false)
        internal set

    fun navigateBack() {
        webView?.goBack()
    }

    fun reload() {
        webView?.reload()
    }
}

@Composable
fun rememberWebViewNavigator(): WebViewNavigator = remember { WebViewNavigator() }
