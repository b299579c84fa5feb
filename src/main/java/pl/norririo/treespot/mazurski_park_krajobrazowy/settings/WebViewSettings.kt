/*
 * Font family, font file location and font size for this app's WebView content, supplied through
 * ApplicationSettings.webViewSettings.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.settings

import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

object WebViewSettings : BaseWebViewSettings() {
    override val WEB_VIEW_FONT = "Rubik_regular"
    override val WEB_VIEW_FONT_PATH = "file:///android_res/font/rubik_regular.ttf"
    override val WEB_VIEW_FONT_SIZE = "14px"
}
