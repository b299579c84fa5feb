package pl.norririo.framework.treespot_quest_framework.client

sealed class WebViewCallback {
    class FailCallback : WebViewCallback()
    class SuccessCallback : WebViewCallback()
    class PromptCallback(val index: Int) : WebViewCallback()
    class YouTubeCallback : WebViewCallback()
    class QrCallback : WebViewCallback()
    class ArCallback : WebViewCallback()
    class BeaconCallback : WebViewCallback()
}
