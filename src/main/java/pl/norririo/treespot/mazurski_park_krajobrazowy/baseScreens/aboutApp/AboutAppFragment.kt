/*
 * Shows an about-app screen made of a web view, set up by the base fragment through the layout,
 * view id and decorator given here, and a version label. After the base class builds the view,
 * onViewCreated fills the label from the fragment arguments and styles the web view.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.baseScreens.aboutApp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core.extensions.getVersion
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.treespot.mazurski_park_krajobrazowy.R

class AboutAppFragment : WebViewBaseFragment() {

    /**
     * Resolved on first access, because getString needs the fragment attached to a context.
     */
    val title: String by lazy {
        getString(R.string.about_application)
    }

    override val webViewResourceId = R.id.app_web_view
    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()
    override val layoutId = R.layout.about_app_fragment_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val version = arguments?.getVersion()
        // A null or empty version hides the label; otherwise, for version "1.2", it reads the
        // version string, a space, then "1.2".
        if (version.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.app_version)?.visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.app_version)?.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.app_version)
                ?.text = getString(R.string.application_version) + " " + version
        }
        // The transparent background lets the layout behind show through, and overscroll is turned
        // off; the view always exists here, so requireView does not throw.
        requireView().findViewById<WebView>(R.id.app_web_view).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(R.id.app_web_view).overScrollMode =
            View.OVER_SCROLL_NEVER
    }
}
