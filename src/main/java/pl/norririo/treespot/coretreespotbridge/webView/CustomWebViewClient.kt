package pl.norririo.treespot.coretreespotbridge.webView

import android.content.Context
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import pl.norririo.library.android_utils_library.openBrowser

/**Opens the links clicked in the web view in the browser; shows [errorView] when the page fails to load.*/
open class CustomWebViewClient(private val context: Context, private val errorView: View?) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        context.openBrowser(request.url.toString())
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            errorView?.visibility = View.VISIBLE
        }
    }
}
