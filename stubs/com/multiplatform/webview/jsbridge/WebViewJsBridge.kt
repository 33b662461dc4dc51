// Stand-in for compose-webview-multiplatform's WebViewJsBridge (io.github.kevinnzou:compose-webview-multiplatform
// is not served): the type WebView_android.kt passes along; the app registers no JavaScript handlers.
package com.multiplatform.webview.jsbridge

/**
 * Bridge between page scripts and Kotlin, exposed to the page under [jsBridgeName].
 */
open class WebViewJsBridge(val jsBridgeName: String = "kmpJsBridge")
