package pl.norririo.framework.treespot_quest_framework.client

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class QuestWebViewClient(private val callback: (WebViewCallback) -> Unit) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        // The || short-circuits, so super is consulted only for null or unrecognised URLs.
        return (url?.let { onTaskUrlLoading(it) } ?: false) || super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        return (request?.url?.toString()?.let { onTaskUrlLoading(it) } ?: false) || super.shouldOverrideUrlLoading(view, request)
    }

    //region Private Methods
    private fun onTaskUrlLoading(url: String): Boolean {
        val s = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        when (s[0]) {
            "quest://fail" -> {
                callback.invoke(WebViewCallback.FailCallback())
                return true
            }
            "quest://success" -> {
                callback.invoke(WebViewCallback.SuccessCallback())
                return true
            }
            "quest://prompt" -> {
                // The text after "?" becomes the prompt index, for example 3.
                callback.invoke(WebViewCallback.PromptCallback(index = s[1].toInt()))
                return true
            }
            "quest://youTube" -> {
                callback.invoke(WebViewCallback.YouTubeCallback())
                return true
            }
            "quest://qr" -> {
                callback.invoke(WebViewCallback.QrCallback())
                return true
            }
            "quest://ar" -> {
                callback.invoke(WebViewCallback.ArCallback())
                return true
            }
            "quest://beacon" -> {
                callback.invoke(WebViewCallback.BeaconCallback())
                return true
            }
        }
        // Any other URL is left to the WebView.
        return false
    }
    //endregion
}
