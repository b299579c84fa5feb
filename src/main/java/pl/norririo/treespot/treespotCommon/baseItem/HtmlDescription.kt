/*
 * Wraps an HTML string and renders it either into a WebView, styled from BaseWebViewSettings, or
 * into a TextView with tappable links.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.text.method.LinkMovementMethod
import android.webkit.WebView
import android.widget.TextView
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.treespot.coretreespotbridge.webView.CustomWebViewClient

@JvmInline
value class HtmlDescription(val description: String) {

    fun asString() = description

    fun loadToWebView(webView: WebView, webViewSettings: BaseWebViewSettings) {
        // Replaces any client already set on this WebView.
        webView.webViewClient = CustomWebViewClient(webView.context, null)
        webView.settings.defaultTextEncodingName = "utf-8"
        // The description is wrapped by the WebViewDecorator chain, which turns off horizontal
        // scroll, justifies text, and sets font, colour, size and line spacing. It is then loaded
        // as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(
            null, WebViewDecorator()
                .removeHorizontalScroll()
                .setTextAligment("justify")
                .setFont(webViewSettings.WEB_VIEW_FONT_PATH, webViewSettings.WEB_VIEW_FONT)
                .setFontColor(webViewSettings.WEB_VIEW_FONT_COLOR)
                .setFontSize(webViewSettings.WEB_VIEW_FONT_SIZE)
                .setLineSpace(webViewSettings.WEB_VIEW_FONT_SPACING)
                .build(description),
            "text/html", "UTF-8", null
        )
    }

    fun loadToTextView(textView: TextView) {
        textView.linksClickable = true
        // Without LinkMovementMethod, the links in the rendered HTML would show but not react to
        // taps.
        textView.movementMethod = LinkMovementMethod.getInstance()

        textView.setHtml(description)
    }

}
