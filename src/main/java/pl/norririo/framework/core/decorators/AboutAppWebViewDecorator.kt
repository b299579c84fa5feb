/*
 * Rewrites every "upload/files" in the body to "files/upload/files" before the page is assembled.
 */
package pl.norririo.framework.core.decorators

open class AboutAppWebViewDecorator : WebViewDecorator() {
    override fun prepareDescription(_description: String): String = _description.replace(
        "upload/files",
        "files/upload/files"
    )
}
