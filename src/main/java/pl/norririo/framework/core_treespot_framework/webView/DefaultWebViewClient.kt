package pl.norririo.framework.core_treespot_framework.webView

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows [errorView] when the page (the given [url], or the html shown) fails to load,
 * and hides it again once a page has loaded.
 */
open class DefaultWebViewClient(
    private val errorView: View?,
    val url: String
) : WebViewClient() {

    private var failed = false

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            failed = true
            errorView?.visibility = View.VISIBLE
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (!failed) errorView?.visibility = View.GONE
        failed = false
    }
}
